/*
 * Two public String fields, id and name, with no behaviour.
 */
package com.ht.xiaoshile.page.Bean;

//商家申请入驻-最底层
public class ApplyShopClassBean {
	public String id;
	public String name;
}
