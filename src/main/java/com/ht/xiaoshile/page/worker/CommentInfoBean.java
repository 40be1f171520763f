package com.ht.xiaoshile.page.worker;

/**
 * 评价信息
 */
public class CommentInfoBean
{
    /** String - 评价内容 */
    public String content;
    /** String - 评价时间 */
    public String add_time;
    /** String - 评价手机号 */
    public String mobile_phone;
    /** String - 评价评分 */
    public String pingfen;
    /** String - 评价师傅编号 */
    public String shifu_id;
    /** String - 评论人 */
    public String user_name;
}
