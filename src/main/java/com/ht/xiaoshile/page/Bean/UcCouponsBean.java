/*
 * Holds one coupon record: id, type name and amount, end date, source, minimum goods amount,
 * status, serial, image and a page count. All are strings, so amounts must be parsed before
 * comparing.
 */
package com.ht.xiaoshile.page.Bean;

public class UcCouponsBean {
            public String bonus_id ;
            public String type_name	;
            public String use_enddate ;
            public String type_money;
            public String bonus_source	;
            public String min_goods_amount	;
            public String status	;
            public String bonus_sn	;
            public String bouns_img   ;
            public String pagecount    ;

}
