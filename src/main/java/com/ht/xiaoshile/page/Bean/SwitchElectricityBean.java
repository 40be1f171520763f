/*
 * Holds one goods item's three prices, image, name, id, volume, favourable value and packages,
 * filled through its nine-argument constructor.
 */
package com.ht.xiaoshile.page.Bean;

public class SwitchElectricityBean {

    public String promote_price;
    public String image;
    public String name;
    public String shop_price;
    public String market_price;
    public String id;
    public String volume;
    public String favourable;
    public String packages;


    /**
     * All nine parameters are strings, so a misordered call still compiles and silently stores
     * values in the wrong fields; the order is promote_price, image, name, shop_price,
     * market_price, id, volume, favourable, packages.
     */
    public SwitchElectricityBean(String promote_price, String image, String name, String shop_price, String market_price, String id, String volume, String favourable, String packages) {
        this.promote_price = promote_price;
        this.image = image;
        this.name = name;
        this.id = id;
        this.shop_price = shop_price;
        this.market_price = market_price;

        this.volume = volume;
        this.favourable = favourable;
        this.packages = packages;

    }


}
