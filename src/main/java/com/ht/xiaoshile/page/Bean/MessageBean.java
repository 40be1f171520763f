/*
 * Holds one message's id, type, title, content and time plus a reply name and reply content, all
 * unchecked strings.
 */
package com.ht.xiaoshile.page.Bean;

public class MessageBean {
          public String msg_id   	;
          public String msg_type	;
          public String msg_title	;
          public String msg_content	;
          public String msg_time	;
          public String re_user_name	;
          public String re_msg_content	;



}
