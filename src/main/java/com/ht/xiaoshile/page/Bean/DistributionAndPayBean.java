/*
 * Three public String fields; support_cod is a string, not a boolean.
 */
package com.ht.xiaoshile.page.Bean;

public class DistributionAndPayBean {
	public String shipping_id;
	public String shipping_name;
	public String support_cod;
}
