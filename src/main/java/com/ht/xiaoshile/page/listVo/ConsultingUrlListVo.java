package com.ht.xiaoshile.page.listVo;

/**
 * The home page's news list (declared there, not used).
 */
public class ConsultingUrlListVo {
}
