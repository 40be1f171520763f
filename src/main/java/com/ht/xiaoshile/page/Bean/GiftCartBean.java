/*
 * Two public String fields, act_id and act_name, with nothing else.
 */
package com.ht.xiaoshile.page.Bean;

//赠品选择
public class GiftCartBean {
	public String act_id;
	public String act_name;
}
