/*
 * Eight public String fields with no behaviour; is_on_price and the agency flags are strings, not
 * booleans.
 */
package com.ht.xiaoshile.page.Bean;

//收藏夹
public class CollectionBean {
	public String goods_id;
	public String goods_thumb;
	public String is_on_price;
	public String goods_name;
	public String shop_price;
	public String isapplyagency;
	public String isverifystatus;
	public String isagency;
}
