/*
 * Holds one text entry and its time, both as plain strings.
 */
package com.ht.xiaoshile.page.Bean;

public class Look_logisticsBean {

    public String context;
    public String time;

}
