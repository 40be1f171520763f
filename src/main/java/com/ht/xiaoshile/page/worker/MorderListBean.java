package com.ht.xiaoshile.page.worker;

/**
 * Order record. All values, including counts, prices and totals, are plain strings.
 */
public class MorderListBean
{
    /** 订单时间 */
    public String add_time;
    /** 商品数量 */
    public String goods_number;
    /** 商品价格 */
    public String goods_price;
    /** 记录编号 */
    public String rec_id;
    /** 合计 */
    public String total;
    /** 用户地址 */
    public String user_address;
    /** 用户名 */
    public String user_name;
    
}
