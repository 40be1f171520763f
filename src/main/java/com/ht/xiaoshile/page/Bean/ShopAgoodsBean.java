/*
 * Holds one goods listing's id, name, thumbnail, three prices and supplier id, all as strings.
 */
package com.ht.xiaoshile.page.Bean;

public class ShopAgoodsBean {
    public String goods_id;
    public String goods_name;
    public String goods_thumb;
    public String shop_price;
    public String market_price;
    public String promote_price;
    public String supplier_id;
}
