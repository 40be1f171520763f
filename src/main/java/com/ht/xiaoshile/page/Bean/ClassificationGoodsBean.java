/*
 * Wide product record of public fields with no behaviour. Nearly all fields are Strings, including
 * prices, counts and flags, so callers parse and compare them as text. Attribute data is held in
 * several forms side by side.
 */
package com.ht.xiaoshile.page.Bean;

import java.util.List;

import org.json.JSONArray;

//二级页面里的列表
public class ClassificationGoodsBean {
	public String promote_price;
	public String shop_price;
	public String goods_name;
	public String goods_id;
	public String market_price;
	public String is_on_price;
	public String isapplyagency;
	public String isverifystatus;
	public String isagency;
	public String bonus;
	public String profit_price;
	public String suggested_price;
	public String supplier_id;
	public String supplier_num;
	
	public String goods_img;
	
	/**
	 * The three attribute lists are separate fields, and nothing here keeps their sizes or order
	 * in step. attrId holds a raw JSONArray next to the attrs string.
	 */
	public List<String> attrNameList;
	public List<String> attrIdList;
	public List<String> attrPriceList;
	public JSONArray attrId;
	public String attrs;
	
	
	public String sales_count;
	public String sc;
	public String mysc;
	
	public String goods_thumb;
	public String goods_brief;
	public String url;
	public String comment_count;
	public String click_count ;
	public String name;
	public String is_price   ;
	public String rank_name;
	public String type       ;
	public String rank_id    ;
	public String favorable_count;
	public String goods_style_name;
	public String user_price ;
	public String rank_num   ;
	
	public String favourable;
	public String packages;
	public String promotion;
	public String volume;         
	public String yh;             
}
