/*
 * Five public String fields, all assigned by one positional constructor taking image, name,
 * shop_price, market_price and id in that order.
 */
package com.ht.xiaoshile.page.Bean;

//美容，Fragment-v4-2-2
public class BrighteningBean {
	public String image;
	public String name;
	public String shop_price;
	public String market_price;
	public String id;
	public BrighteningBean(String image,String name,String shop_price,String market_price,String id){
		this.image=image;
		this.name=name;
		this.id=id;
		this.shop_price=shop_price;
		this.market_price=market_price;
	}
}
