/*
 * Seventeen public String fields, the same set as GoodsPreferentialBean. Prices, counts and flags
 * are all kept as text, so callers parse or compare them as strings.
 */
package com.ht.xiaoshile.page.Bean;

//商品关联商品搜索
public class GoodsProductBean {
	public String id;
	public String name;
	public String image;
	public String shop_price;
	public String market_price;
	public String promote_price;
	public String volume;
	public String packages;
	public String favourable;
	public String bonus;
	public String profit_price;
	public String is_on_price;
	public String isagency;
	public String isapplyagency;
	public String isverifystatus;
	public String supplier_id;
	public String suggested_price;
}
