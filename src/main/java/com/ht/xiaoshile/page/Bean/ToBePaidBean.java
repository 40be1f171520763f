/*
 * Holds one order summary with the same first seven fields as MoreOrdersBean, extended by
 * group-buy order and status values plus surplus, extension, user, sponsor, end-date and goods id
 * fields.
 */
package com.ht.xiaoshile.page.Bean;

public class ToBePaidBean {

    public String order_id;
    public String order_sn;
    public String total_fee;
    public String order_status;
    public String order_time;
    public String goods_thumb;
    public String handler;

    public String group_buy_order   ;
    public String group_buy_status	;
    public String groupin_num	;
    public String surplus   ;
    public String extension_id  ;
    public String user_id	;
    public String is_sponsor	;
    public String format_group_end_date	;
    public String goods_id;

}
