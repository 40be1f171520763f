/*
 * Holds a payment method's id and name as two strings.
 */
package com.ht.xiaoshile.page.Bean;

public class PaymentBean {
            public String pay_id  ;
            public String pay_name	;

}
