/*
 * Plain data holder whose public fields are all strings, with no methods or checks, so times,
 * prices and counts stay as text and any parsing falls to the code that reads them.
 */
package com.ht.xiaoshile.page.worker;

public class WorkInfoBean {

	public String add_time;
	public String price;
	public String count;
	public String user_head;
	public String work_type;
	public String doTasktype;
	public String quyu;
	public String renwu_num;
	public String tName;
	public String check_id;
	public String execute_end_time;
	public String award_money;
	public String settlement;
	public String shenhe;
	public String shenhe_time;
	public String supplier_name;
	public String display_rack_name;
	public String start_data;
	public String end_data;
	public String exchange_id;
	public String display_id;
}
