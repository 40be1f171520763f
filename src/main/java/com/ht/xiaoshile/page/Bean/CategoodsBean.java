/*
 * Holds cid and title strings plus goods, a loosely typed list of maps.
 */
package com.ht.xiaoshile.page.Bean;

import java.util.List;
import java.util.Map;

//分类，Fragment分类
public class CategoodsBean {
	public String cid;
	public String title;
	public List<Map<String, Object>> goods;
}
