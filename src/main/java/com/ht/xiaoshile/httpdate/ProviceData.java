package com.ht.xiaoshile.httpdate;

/**
 * 省份 {name, code}
 */
public class ProviceData {

	public static String[][] Provice = {
			{ "浙江省", "31" },
			{ "江苏省", "16" },
	};
}
