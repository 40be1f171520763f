/*
 * Wide record of public String fields with no constructor or methods. Every field, including
 * status, status_name, is_true and is_check, is text, so callers compare string values rather than
 * booleans or numbers.
 */
package com.ht.xiaoshile.page.Bean;

public class Distribution_TeamBean {
	public String id;
	public String user_name;
	public String add_time;
	public String amount;
	public String store_number;
	public String shop_user_id;
	public String xun_result;
	public String status;
	public String status_name;
	public String cat_name;
	public String buy_number;
	public String user_id;
	public String superior_user_name;
	public String superior_time;
	public String comment_time;
	public String is_true;
	
	public String bumen;        
	public String agentnum;      
	public String address;       
	public String supplier_s;   
	public String supplier_user_name;
	public String sign_in_address; 
	public String is_check;         
	 
}
