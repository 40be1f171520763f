/*
 * Pairs a category id and name with that category's goods as a list of key-value maps.
 */
package com.ht.xiaoshile.page.Bean;

import java.util.List;
import java.util.Map;

public class HpCategoodsBean {

   public String cate_id;
   public String catename;
   public List<Map<String,Object>> categoods;
}
