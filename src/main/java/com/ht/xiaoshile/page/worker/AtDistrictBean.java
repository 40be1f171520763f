/*
 * Plain data holder pairing a region_id with its region_name string.
 */
package com.ht.xiaoshile.page.worker;

public class AtDistrictBean
{
    /** 编号 */
    public String region_id;
    /** 名称 */
    public String region_name;
}
