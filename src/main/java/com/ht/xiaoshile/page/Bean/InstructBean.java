/*
 * Carries one record of ids, names, times, an image, a status and comment-related text as String
 * fields.
 */
package com.ht.xiaoshile.page.Bean;

import java.util.List;
import java.util.Map;

public class InstructBean {
    public String instruction_id;
    public String name;
    public String cat_id;
    public String cat_name;
    public String instruction_con;
    public String instruction_user_id;
    public String instruction_user_name;
    public String by_the_time;

    public String user_id;
    public String user_name;
    public String add_time;

    public String image;
    public String status;
    public String pinglun_name;
    public String fractions;
    public String commentaries;


    /**
     * Null until assigned; each map holds one loosely typed nested row.
     */
    public List<Map<String,Object>> listm;
}
