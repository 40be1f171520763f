/*
 * Public-field form of the same goods type data, with goodsTypeList typed as a list of maps.
 */
package com.ht.xiaoshile.page.Bean;

import java.util.List;
import java.util.Map;

//二级页面数据
public class ClassificationcontentBean2a {
	public String goodsTypeId;
	public String goodsTypeName;
	public String goodsTypeImgUrl;
	public List<Map<String, Object>> goodsTypeList;
}
