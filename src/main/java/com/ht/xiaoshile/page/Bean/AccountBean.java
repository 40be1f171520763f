/*
 * Holds an unprefixed group of six fields and a g_-prefixed group of eight, all public mutable
 * Strings with no methods, so each starts null.
 */
package com.ht.xiaoshile.page.Bean;

//账户
public class AccountBean {
	public String change_time;
	public String change_desc;
	public String user_money;
	public String frozen_money;
	public String rank_points;
	public String pay_points;
	
	public String g_goods_name;
	public String g_goods_number;
	public String g_is_gift;
	public String g_rec_id;
	public String g_goods_price;
	public String g_subtotal;
	public String g_goods_img;
	public String g_market_price;
}
