/*
 * Holds one goods record as a plain data carrier: its prices, flags and ids are public String
 * fields read and written directly, while an int tag and two text values sit behind getter and
 * setter pairs. Nothing here parses or checks any value.
 */
package com.ht.xiaoshile.page.Bean;

public class HisGoodsBean {
    public String id;
    public String name;
    public String shop_price;
    public String market_price;
    public String promote_price;
    public String thumb;
    public String favourable;
    public String is_on_price;
    public String bonus;
    public String volume;
    public String packages;
    public String isagency;
    public String supplier_id;
    public String isverifystatus;
    public String profit_price;
    public String suggested_price;
    public String isapplyagency;
    /**
     * Starts at 0, and text1 and text2 start at null, until their setters run.
     */
    private int type_tag;
    private String text1;
    private String text2;

    public int getType_tag() {
        return type_tag;
    }

    public void setType_tag(int type_tag) {
        this.type_tag = type_tag;
    }

    public String getText1() {
        return text1;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public String getText2() {
        return text2;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }
}
