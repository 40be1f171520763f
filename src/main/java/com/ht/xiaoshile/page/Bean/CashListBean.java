/*
 * Four public String fields, all prefixed clist, with no behaviour.
 */
package com.ht.xiaoshile.page.Bean;

//使用明细
public class CashListBean {
	public String clistdate;
	public String clistnote;
	public String clisttype;
	public String clistcash;
}
