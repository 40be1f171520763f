/*
 * Holds one delivery address: consignee, mobile, street address, region parts, village id and
 * name, address id, and default and invalid flags.
 */
package com.ht.xiaoshile.page.Bean;

public class UcAddressBean {

    public String consignee;
    public String mobile;
    public String address;
    public String is_default;
    public String district;
    public String address_id;
    public String city;
    public String province;
    public String is_invalid;
    public String villages;
    public String villagesname;
}
