/*
 * Holds one agency's id and name as two strings.
 */
package com.ht.xiaoshile.page.Bean;

public class ShopOrderTOBean2 {
    public String agency_id;
    public String agency_name;
}
