package com.ht.xiaoshile.page.worker;

/**
 * 品牌信息
 */
public class AtBrandBean
{
    /** String - 品牌ID */
    public String goodsid;
    /** String - 品牌名称 */
    public String name;
    /** String - 品牌价钱 */
    public String price;
    /** boolean - 是否选中 */
    public boolean checked;
}
