/*
 * Mutable address record of public String fields with no constructor or logic; each field is null
 * until assigned.
 */
package com.ht.xiaoshile.page.Bean;

//地址表
public class AddressListBean {
	public String is_default;
	public String consignee;
	public String address;
    public String city;
    public String province;
    public String district;
    public String villages;
    public String mobile;
    public String is_invalid;
    public String villagesname;
    public String address_id;
}
