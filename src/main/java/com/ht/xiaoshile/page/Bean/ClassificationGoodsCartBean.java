/*
 * Three String fields and two lists of maps, values and valuess, with no behaviour.
 */
package com.ht.xiaoshile.page.Bean;

import java.util.List;
import java.util.Map;

//二三级页面列表点击后的样式bean
public class ClassificationGoodsCartBean {
	public List<Map<String, Object>> values;
	public List<Map<String, Object>> valuess;
	public String name;
	public String attr_type;
	public String attr_id;
}
