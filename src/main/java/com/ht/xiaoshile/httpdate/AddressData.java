package com.ht.xiaoshile.httpdate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.ht.xiaoshile.page.Bean.PaidInfoBean;

/**
 * Shared addresses and data handed between screens.
 * URLhead (API base) and URLheadInfo (mobile web site base) both end with "/"; Myapplication.onCreate
 * reads them from the settings url_head / url_head_info.
 */
public class AddressData {

	public static String URLhead = "http://127.0.0.1:8765/";
	public static String URLheadInfo = "http://127.0.0.1:8765/mobile/";

	// 退换货: the goods of the order chosen for the return screen
	public static List<PaidInfoBean> slaseList = new ArrayList<PaidInfoBean>();

	// Goods picked for the cart before login: goods ids, and goods id -> goods JSON text
	public static Set<String> classSet = new HashSet<String>();
	public static Map<String, String> classGoodsMap = new HashMap<String, String>();

	// 城市 {name, code, province code}
	public static String[][] CITIES = {
			{ "杭州", "383", "31" },
			{ "宁波", "384", "31" },
			{ "南京", "220", "16" },
			{ "苏州", "221", "16" },
	};
}
