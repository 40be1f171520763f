/*
 * Holds a shop's id, name, service phone and logo as strings.
 */
package com.ht.xiaoshile.page.Bean;

public class ShopStreetBean {
    public String supplier_id    ;   //商家id
    public String shop_name    ;  //商家名字
    public String service_phone;//商家电话
    public String shop_logo    ;//商家logo
}
