/*
 * Product card data in nine public String fields, all set by one positional constructor.
 */
package com.ht.xiaoshile.page.Bean;

//控油，Fragment-v4-2-2
public class ControlSystemBean {
	public String image;
	public String name;
	public String id;
	public String shop_price;
	public String market_price;
	public String promote_price;
	public String volume;
	public String favourable;
	public String packages;
	
	/**
	 * All nine parameters are Strings, so swapped arguments still compile. id is passed sixth,
	 * after promote_price, although it is declared third.
	 */
	public ControlSystemBean(String image,String name,String shop_price,String market_price,String promote_price,String id,String volume,String favourable,String packages){
		this.image=image;
		this.name=name;
		this.id=id;
		this.shop_price=shop_price;
		this.market_price=market_price;
		this.promote_price=promote_price;
		this.volume=volume;
		this.favourable=favourable;
		this.packages=packages;
	}
}
