package com.ht.xiaoshile.httpdate;

/**
 * 区县 {name, code, city code}
 */
public class DistrictData {

	public static String[][] District = {
			{ "西湖区", "1255", "383" },
			{ "上城区", "1256", "383" },
			{ "滨江区", "1257", "383" },
			{ "海曙区", "1260", "384" },
			{ "鄞州区", "1261", "384" },
			{ "玄武区", "1270", "220" },
			{ "鼓楼区", "1271", "220" },
			{ "姑苏区", "1280", "221" },
			{ "吴中区", "1281", "221" },
	};
}
