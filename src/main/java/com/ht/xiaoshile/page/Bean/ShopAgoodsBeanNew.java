/*
 * Holds one goods listing's prices, sales and agency-related values as strings, plus a checkbox
 * boolean and an int tag.
 */
package com.ht.xiaoshile.page.Bean;

public class ShopAgoodsBeanNew {
    public String id;
    public String name;
    public String thumb;
    public String market_price;
    public String shop_price;
    public String promote_price;
    public String favourable;
    public String volume;
    public String packages;
    public String isagency;
    public String profit_price;
    public String isverifystatus;
    public String isapplyagency;
    public String suggested_price;
    public String is_on_price;
    public String bonus;
    public boolean checkbox;
    /**
     * Defaults to 0 when unset, just as checkbox starts false.
     */
    public int tag;
}
