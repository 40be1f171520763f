/*
 * Holds one order summary: ids, total fee, status, time, thumbnail and a handler value, all as
 * strings.
 */
package com.ht.xiaoshile.page.Bean;

public class MoreOrdersBean {

    public String order_id;
    public String order_sn;
    public String total_fee;
    public String order_status;
    public String order_time;
    public String goods_thumb;
    public String handler;

}
