/*
 * Pairs a name with an int image value, which stays 0 until assigned.
 */
package com.ht.xiaoshile.page.Bean;

public class userBean {

    public  String name    ;
    public  int image    ;
}
