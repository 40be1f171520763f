package com.ht.xiaoshile.page.vo;

import java.util.List;
import java.util.Map;

/**
 * Plain holder for a package activity. Every field is a String except goods_list, which holds one
 * map per package item.
 */
public class GifBagVo
{
    //活动名称
    public String act_name;
    //起始时间
    public String  start_time;
    //结束
    public String end_time;
    //描述
    public String act_desc;
    //赠品信息
    public String ext_info;
    //套餐金额
    public String subtotal;
    //套餐节省
    public String saving;
    //活动ID
    public String act_id;
    public String is_finished;
    //套餐价
    public String package_price;
    //套餐商品
    public String goods_name;
    //套餐商品ID
    public String goods_id;

    // 套餐列表数据
    public List<Map<String, Object>> goods_list;
}
