/*
 * Gathers fields for several store and stock record shapes in one carrier: store and goods data,
 * delivery and order data, attribute stock, counted quantities, in/out entries and a nested list
 * of key-value maps. Fields a source does not set stay null, and no defaults are applied.
 */
package com.ht.xiaoshile.page.Bean;

import java.util.List;
import java.util.Map;

public class LibraryBean {
    /**
     * The only primitive field, so it reads 0 rather than null when never set.
     */
    public int no;
    public String chayi;
    public String update_num;
    public String instant_num;


    public String store_id;
    public String store_name;
    public String goods_thumb;
    public String goods_name;
    public String goods_number;
    public String inout_status;
    public String firm_offer_num;
    public String status;


    public String delivery_id;
    public String delivery_sn;
    public String order_sn;
    public String consignee;
    public String time;

    public String rec_id;
    public String goods_attr_name;
    public String attr_stock;

    public String img;
    public String stock_id;
    public String number_yingshou;
    public String number_shishou;
    public String check_time;

    public String add_time;
    public String action_user;
    public String inout_sn;
    public String order_id;
    public String add_date;
    public String goods_sn;

    public String book_id;
    public String attr_value;

    public List<Map<String, Object>> mList;
}
