/*
 * Ascending sort on one field: toOrder gives the Hibernate form, and in-memory comparison is
 * inherited from CacheOrder.compare.
 */
package com.jb.cache.condition;

import org.hibernate.criterion.Order;

public class AscCacheOrder extends CacheOrder {

  public AscCacheOrder(String p_fieldName) {
    super(p_fieldName);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.jb.cache.condition.CacheOrder#toOrder()
   */
  @Override
  public Order toOrder() {
    return Order.asc(fieldName);
  }

}
