package com.ht.xiaoshile.page.Bean;

/**
 * Quantity, subtotal and prices are strings; nothing here keeps g_subtotal equal to price times
 * quantity.
 */
public class ShoppingCartBean {
    public String g_rec_id    ;   //购物车id
    public String g_goods_id    ;  //商品id
    public String g_goods_number    ;//数量
    public String g_subtotal    ;//小计
    public String g_goods_price    ;//商品单价
    public String g_goods_img;//商品图片
    public String g_goods_name;//商品名称
    public String g_market_price;//市场价格
    public String yusuan_is;//是否超出预算
    public String ptsize    ;//尺寸
    public String buy_type;//类型
    public String ptheight;//标高
}
