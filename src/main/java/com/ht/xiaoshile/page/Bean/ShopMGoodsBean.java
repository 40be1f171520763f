/*
 * Holds one goods row: name, serial number, quantity, price and on-sale flag as strings.
 */
package com.ht.xiaoshile.page.Bean;

public class ShopMGoodsBean {
    public String goods_name;
    public String goods_sn;
    public String goods_number;
    public String goods_price;
    public String is_on_sale;
}
