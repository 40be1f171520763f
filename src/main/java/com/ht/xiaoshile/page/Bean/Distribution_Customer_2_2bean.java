/*
 * Four public String fields with no behaviour; each is null until assigned.
 */
package com.ht.xiaoshile.page.Bean;

public class Distribution_Customer_2_2bean {
	public String address;
	public String user_addtime;
	public String user_id;
	public String user_name;
}
