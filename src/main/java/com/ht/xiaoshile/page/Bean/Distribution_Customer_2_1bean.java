/*
 * Public String fields plus listmap, a loosely typed list of maps, with no behaviour; every field
 * starts null.
 */
package com.ht.xiaoshile.page.Bean;

import java.util.List;
import java.util.Map;

public class Distribution_Customer_2_1bean {
	public String user_id;
	public String store_number;
	public String name;
	public String mobile_phone;
	public String user_amount;
	public String procurement_amount;
	public String buy_amout;
	public String user_buytime;
	public String id;
	public String label_id;
	public List<Map<String, Object>> listmap;
	
	public String user_name;
	public String label_name;
}
