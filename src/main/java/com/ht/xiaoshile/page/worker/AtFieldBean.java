package com.ht.xiaoshile.page.worker;

/**
 * 维修领域信息
 */
public class AtFieldBean
{
    /** String - 领域ID */
    public String id;
    /** String - 领域名称 */
    public String name;
    /** String - 价钱 */
    public String price;
    /** boolean - 是否选中 */
    public boolean checked;
}
