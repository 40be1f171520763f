/*
 * Holds one return request: return number, order and goods ids, goods name, quantity, thumbnail,
 * return text, time and status.
 */
package com.ht.xiaoshile.page.Bean;

public class ReturngoodsActivityBean {

    public String return_sn;
    public String order_id;
    public String goods_id;
    public String goods_name;
    public String goods_number;

    public String goods_thumb;
    public String return_content;
    public String time;
    public String return_status;

}
