/*
 * Four public String fields, including both type_money and bonus_money_formated, with no
 * behaviour.
 */
package com.ht.xiaoshile.page.Bean;

//我的优惠券
public class CouponsBean {
	public String type_money;
	public String type_id;
	public String bonus_money_formated;
	public String type_name;
}
