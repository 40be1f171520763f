/*
 * Collects fields for several record kinds in one carrier: check and application entries, paired
 * time and address values where each _out field mirrors its unsuffixed partner, and goods type
 * entries with a nested list.
 */
package com.ht.xiaoshile.page.Bean;

import java.util.List;
import java.util.Map;

public class OfficeManageBean {
    public String check_status;
    public String shop_user_id;
    public String check_id;
    public String apply_for_time;

    public String apply_for_content;
    public String year_months_day;
    public String apply_for_day;
    public String daka_address;
    public String daka_time;
    public String daka_status;
    public String instruction1;
    public String goodsTypeName;
    public String goodsTypeId;
    public String goodsTypeImgUrl;
    public String start_time;
    public String end_time;
    /**
     * Null until set; holds raw key-value map rows rather than typed beans.
     */
    public List<Map<String,Object>> goodsTypeList;
    public String leave_type_name;
    public String daka_address_out;
    public String daka_time_out;
    public String daka_status_out;
    public String instruction1_out;
    public String year_months_day_out;
}
