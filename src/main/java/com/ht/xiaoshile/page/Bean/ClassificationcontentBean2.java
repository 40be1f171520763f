/*
 * Encapsulated counterpart of ClassificationcontentBean2a with the same four field names. The
 * fields are private Strings behind plain getter and setter pairs with no checks or defaults, so
 * each getter returns null until its setter has run.
 */
package com.ht.xiaoshile.page.Bean;

//二级页面数据
public class ClassificationcontentBean2 {

	private String goodsTypeImgUrl;
	private String goodsTypeList;
	private String goodsTypeId;
	private String goodsTypeName;

	/**
	 * goodsTypeList here is a String.
	 */
	public String getGoodsTypeId() {
		return goodsTypeId;
	}

	public void setGoodsTypeId(String goodsTypeId) {
		this.goodsTypeId = goodsTypeId;
	}

	public String getGoodsTypeName() {
		return goodsTypeName;
	}

	public void setGoodsTypeName(String goodsTypeName) {
		this.goodsTypeName = goodsTypeName;
	}

	public String getGoodsTypeImgUrl() {
		return goodsTypeImgUrl;
	}

	public void setGoodsTypeImgUrl(String goodsTypeImgUrl) {
		this.goodsTypeImgUrl = goodsTypeImgUrl;
	}

	public String getGoodsTypeList() {
		return goodsTypeList;
	}

	public void setGoodsTypeList(String goodsTypeList) {
		this.goodsTypeList = goodsTypeList;
	}

}
