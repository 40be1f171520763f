/*
 * Eight public String fields with no behaviour; the time values are separate strings rather than
 * one date object.
 */
package com.ht.xiaoshile.page.Bean;

//每日管理
public class DailyManageBean {
	public String add_time;
	public String comment_content;
	public String time_md;
	public String time_hm;
	public String week;
	public String work_id;
	public String user_name;
	public String scoring;
}
