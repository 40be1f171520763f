/*
 * Holds one order summary with ids, total fee, status, time, thumbnail and handler; the fields
 * match MoreOrdersBean's exactly.
 */
package com.ht.xiaoshile.page.Bean;

public class ToBeHarvestBean {

    public String order_id;
    public String order_sn;
    public String total_fee;
    public String order_status;
    public String order_time;
    public String goods_thumb;
    public String handler;

}
