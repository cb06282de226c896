/*
 * Base class for a sort key on one named field, used both to build a Hibernate Order and to
 * compare two DataRows or two entities in memory. Subclasses supply toOrder. The compare methods
 * here give natural ascending order with nulls placed last. The static asc and desc methods create
 * the two concrete orders.
 */
package com.jb.cache.condition;

import com.jb.data.DataRow;
import com.jb.model.PersistClass;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

import org.hibernate.criterion.Order;

/**
 * 排序项类
 *
 */
public abstract class CacheOrder {
  protected String fieldName;

  public CacheOrder(String p_fieldName) {
    fieldName = p_fieldName;
  }

  /**
   * 转换成hibernate查询条件
   * 
   */
  public abstract Order toOrder();

  /**
   * 排序比较
   * 
   * @param p_row1
   * @param p_row2
   * @return
   */
  public int compare(DataRow p_row1, DataRow p_row2) {
    Object obj1 = p_row1.getValue(fieldName);
    Object obj2 = p_row2.getValue(fieldName);

    // Nulls sort after every non-null value: a null first argument returns 1, placing it after the
    // other.
    if (obj1 == null && obj2 == null) {
      return 0;
    }
    if (obj1 == null) {
      return 1;
    }
    if (obj2 == null) {
      return -1;
    }

    // Comparable is used raw, so values of different types, such as Integer and String, make
    // compareTo throw ClassCastException.
    if (obj1 instanceof Comparable && obj2 instanceof Comparable) {
      return ((Comparable) obj1).compareTo(obj2);
    } else {
      throw new RuntimeException(
          String.format("字段[%1$s]所包含的对象未实现Comparable接口，无法进行排序。", fieldName));
    }
  }

  /**
   * 排序比较
   * 
   * @param obj1
   * @param obj2
   * @return
   */
  public <T extends PersistClass> int compare(T obj1, T obj2) {

    // Each getter is looked up on its own object's runtime class, so the two objects may be
    // different subclasses as long as both expose the property.
    try {
      PropertyDescriptor pd1 = new PropertyDescriptor(fieldName, obj1.getClass());
      Method getMethod1 = pd1.getReadMethod();

      Object value1 = getMethod1.invoke(obj1);

      PropertyDescriptor pd2 = new PropertyDescriptor(fieldName, obj2.getClass());
      Method getMethod2 = pd2.getReadMethod();

      Object value2 = getMethod2.invoke(obj2);

      if (value1 == null && value2 == null) {
        return 0;
      }
      if (value1 == null) {
        return 1;
      }
      if (value2 == null) {
        return -1;
      }

      if (value1 instanceof Comparable && value2 instanceof Comparable) {
        return ((Comparable) value1).compareTo(value2);
      } else {
        throw new RuntimeException(
            String.format("字段[%1$s]所包含的对象未实现Comparable接口，无法进行排序。", fieldName));
      }

    } catch (Exception e) {
      // Every exception here, including the Comparable error thrown just above, is rethrown as a
      // RuntimeException that carries only the message text.
      throw new RuntimeException(e.getMessage());
    }
  }

  /**
   * 获取升序排序项
   * 
   * @param p_fieldName
   * @return
   */
  public static AscCacheOrder asc(String p_fieldName) {
    return new AscCacheOrder(p_fieldName);
  }

  /**
   * 获取降序排序项
   * 
   * @param p_fieldName
   * @return
   */
  public static DescCacheOrder desc(String p_fieldName) {
    return new DescCacheOrder(p_fieldName);
  }
}
