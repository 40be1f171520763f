/*
 * Same nine public String fields as Distribution_order_2_2bean and _2_3bean, plus return_goods; no
 * behaviour.
 */
package com.ht.xiaoshile.page.Bean;

public class Distribution_order_2_1bean {
	public String order_id;
	public String pay_status;
	public String order_status;
	public String shipping_status;
	public String total_amount;
	public String add_time;
	public String user_name;
	public String user_id;
	public String parent_user_id;
	public String return_goods;
}
