package com.ht.xiaoshile.page.vo;

/**
 * 商品详情购物车列表class
 */
public class ClassificationGoodsCartVo
{
    /** id */
    public String  id;
    /** attr_id */
    public String  attr_id;
    /** label */
    public String  label;
    /** price */
    public String  price;
    /** format_price */
    public String  format_price;
    /** is_default */
    public String  is_default;
    
}
