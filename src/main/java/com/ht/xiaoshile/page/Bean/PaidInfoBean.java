/*
 * Holds one purchased line: brand, goods name and id, quantity, unit price, subtotal, thumbnail
 * and a field id, all strings.
 */
package com.ht.xiaoshile.page.Bean;

public class PaidInfoBean {

    public String brand_name;
    public String goods_name;
    public String goods_number;
    public String goods_price;
    public String subtotal;
    public String goods_id;
    public String goods_thumb;
    public String field_id;


}
