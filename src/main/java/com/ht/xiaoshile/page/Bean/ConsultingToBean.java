/*
 * Wraps one public String, content, which is set by its only constructor.
 */
package com.ht.xiaoshile.page.Bean;

//购物车本地bean
public class ConsultingToBean {
	public String content;
	public ConsultingToBean(String content){
		this.content = content;
	}
}
