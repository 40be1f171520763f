/*
 * Four public String fields; selected is kept as a string, not a boolean.
 */
package com.ht.xiaoshile.page.Bean;

//品牌选择专用
public class ChooseBrandBean {
	public String brand_id;
	public String brand_name;
	public String goods_num;
	public String selected;
}
