/*
 * Four public String fields; num and formated_price are kept as text.
 */
package com.ht.xiaoshile.page.Bean;

//赠品活动
public class GiftBean {
	public String id;
	public String name;
	public String num;
	public String formated_price;
}
