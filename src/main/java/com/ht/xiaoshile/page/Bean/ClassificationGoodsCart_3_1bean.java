/*
 * Product record of public String fields only. It keeps promote_price and formated_promote_price,
 * and goods_img and goods_thumb, as independent fields. Nothing here keeps each pair consistent,
 * so callers choose which one to read.
 */
package com.ht.xiaoshile.page.Bean;

//三级页面列表
public class ClassificationGoodsCart_3_1bean {
	public String short_name;
	public String shop_price;
	public String goods_name;
	public String goods_id;
	public String market_price;
	public String goods_img;
	public String is_on_price;
	public String isapplyagency;
	public String isverifystatus;
	public String isagency;
	public String bonus;
	public String profit_price;
	public String suggested_price;
	public String supplier_id;
	
	public String goods_thumb;
	public String formated_promote_price;
	public String promote_price;
	public String volume;
	public String packages;
	public String favourable;

}
