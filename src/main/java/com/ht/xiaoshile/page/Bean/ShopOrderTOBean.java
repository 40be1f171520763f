/*
 * Holds one order line's store, goods, price, quantity and subtotal values, plus a two-level
 * string table.
 */
package com.ht.xiaoshile.page.Bean;

public class ShopOrderTOBean {
    public String send_store_id;
    public String store_name;
    public String goods_name;
    public String goods_sn;
    public String goods_price;
    public String goods_number;
    public String store_number;
    public String subtotal;
    public String rec_id    ;   //订单id
    public String goods_thumb    ;  //商品图片地址
    public String goods_attr    ;//属性
    /**
     * Null until assigned; its rows may differ in length, since Java 2-D arrays are jagged.
     */
    public String[][] libraryArray;//库库存
}
