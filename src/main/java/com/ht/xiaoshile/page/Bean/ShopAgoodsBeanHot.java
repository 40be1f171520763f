/*
 * Holds one goods listing's prices, sales and agency-related values as strings, plus a checkbox
 * boolean for selection state.
 */
package com.ht.xiaoshile.page.Bean;

public class ShopAgoodsBeanHot {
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
    /**
     * Starts false, so a newly built item is unselected until set.
     */
    public boolean checkbox;
}
