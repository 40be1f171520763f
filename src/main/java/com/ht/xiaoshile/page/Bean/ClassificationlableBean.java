/*
 * Two public String fields, name and id, with no behaviour.
 */
package com.ht.xiaoshile.page.Bean;

//二级页面，滑动的标签类
public class ClassificationlableBean {
	public String name;
	public String id;
}
