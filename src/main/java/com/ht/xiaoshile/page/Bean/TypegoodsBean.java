/*
 * Holds one goods listing's id, name, thumbnail, three prices, favourable value, volume and
 * packages, all as strings.
 */
package com.ht.xiaoshile.page.Bean;

public class TypegoodsBean {
    public String id;
    public String name;
    public String thumb;
    public String market_price;
    public String shop_price;
    public String promote_price;
    public String favourable;
    public String volume;
    public String packages;
}
