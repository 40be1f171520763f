/*
 * Three public String fields, goods_name, subtotal and goods_attr, with no behaviour.
 */
package com.ht.xiaoshile.page.Bean;

public class Distribution_orderItemBean {
	public String goods_name;
	public String subtotal;
	public String goods_attr;
}
