/*
 * Holds one item's image, name, two prices and id, set through the single constructor.
 */
package com.ht.xiaoshile.page.Bean;

public class LetteringBean {
    public String name;
    public String image;
    public String id;
    public String shop_price;
    public String market_price;

    /**
     * Arguments run image, name, shop_price, market_price, id, which differs from the field order.
     */
    public LetteringBean(String image, String name, String shop_price, String market_price, String id) {
        this.image = image;
        this.name = name;
        this.id = id;
        this.shop_price = shop_price;
        this.market_price = market_price;
    }

}
