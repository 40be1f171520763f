/*
 * Holds one booking record for a goods item: ids, name, description, image, quantity, booking time
 * and a dispose flag.
 */
package com.ht.xiaoshile.page.Bean;

public class MyLack_recordBean {
    public String rec_id;
    public String goods_id;
    public String goods_name;
    public String goods_desc;

    public String goods_img;
    public String goods_number;
    public String booking_time;
    public String is_dispose;

}
