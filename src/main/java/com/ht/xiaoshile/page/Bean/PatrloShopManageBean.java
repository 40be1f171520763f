/*
 * Carries goods, account, stock, visit and change-record values as public String fields, plus
 * three non-string fields for display state. It nests a list of its own type, so one instance can
 * hold child rows of the same shape.
 */
package com.ht.xiaoshile.page.Bean;

import java.util.List;

public class PatrloShopManageBean {
    public String status;
    public String status_name;
    public String name;
    public String price;
    public String goods_id;
    public String repertory_number;
    public String sale;

    public String user_money;
    public String frozen_money;
    public String rank_points;
    public String pay_points;
    public String sell_number;
    public String libnum;
    public String real_price;
    public String sell_price;

    public String comment_time;
    public String xun_result;
    public String leave_time;
    public String is_check;
    public String caigou_number;
    public String add_time;
    public String sign_in_address;
    public String real_repertory;

    public String id;
    public String user_name;
    public String superior_user_name;
    public String supplier_user_name;
    public String shop_user_id;

    public String change_time;
    public String superior_time;
    public String is_true;
    public String change_desc;

    /**
     * Both booleans start false, so a new instance is unchecked and hides the edit button until
     * set.
     */
    public boolean check;
    public boolean goodsEditBoo;//是否显示编辑按钮

    /**
     * Defaults to 0 when never assigned.
     */
    public int position;

    /**
     * Null until assigned; a child can hold its own c_listBean, so nesting has no fixed depth.
     */
    public List<PatrloShopManageBean> c_listBean ;

}
