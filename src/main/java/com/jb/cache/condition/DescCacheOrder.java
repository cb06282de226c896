package com.jb.cache.condition;

import com.jb.data.DataRow;
import com.jb.model.PersistClass;

import org.hibernate.criterion.Order;

public class DescCacheOrder extends CacheOrder {

  public DescCacheOrder(String p_fieldName) {
    super(p_fieldName);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.jb.cache.condition.CacheOrder#toOrder()
   */
  @Override
  public Order toOrder() {
    return Order.desc(fieldName);
  }

  @Override
  public int compare(DataRow p_row1, DataRow p_row2) {
    return super.compare(p_row2, p_row1);
  }

  @Override
  public <T extends PersistClass> int compare(T obj1, T obj2) {
    return super.compare(obj2, obj1);
  }

}
