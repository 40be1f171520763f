/*
 * Product record of public String fields plus one boolean, checkbox, which starts false; prices
 * and flags are all kept as text.
 */
package com.ht.xiaoshile.page.Bean;

//分类，Fragment分类
public class CateMgoodsBean {
	public String name;
	public String id;
	public String thumb;
	public String shop_price;
	public String market_price;
	public String promote_price;
	public String volume;
	public String packages;
	public String favourable;
	public String suggested_price;
	public String bonus;
	public String profit_price;
	public String is_on_price;
	public String isagency;
	public String isapplyagency;
	public String isverifystatus;
	public boolean checkbox;
}
