/*
 * Holds one requested-goods entry: name, quantity, booking time, description, dispose flag,
 * contact name and phone.
 */
package com.ht.xiaoshile.page.Bean;

public class ShopMWantOrdersBean {
    public String goods_name;
    public String goods_number;
    public String booking_time;
    public String goods_desc;
    public String is_dispose;
    public String link_man;
    public String tel;
}
