/*
 * Plain holder of three public string fields, without methods.
 */
package com.ht.xiaoshile.page.worker;

public class SRDBean {

	public String add_time;
	public String shifu_status;
	public String total;

}
