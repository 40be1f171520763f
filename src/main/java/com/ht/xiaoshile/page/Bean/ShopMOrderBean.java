/*
 * Holds one order row with amounts, shipping and pay status, delivery ids, buyer and address
 * details and invoice number. Amounts stay text, so any sum or comparison must parse them first.
 */
package com.ht.xiaoshile.page.Bean;

public class ShopMOrderBean {
    public String shipping_status;
    public String total_amount;
    public String order_sn;
    public String order_user;
    public String uid;
    public String order_amount;
    public String add_time;
    public String delivery_sn;
    public String delivery_id;
    public String address;
    public String pay_status;
    public String goods_thumb;
    public String consignee;
    public String order_status;
    public String invoice_no;
    public String oid;
}
