/*
 * Equality test on one field for DataRows, for entities read by reflection, and for Hibernate
 * queries. A null or DbNull target value turns it into an is-null test in all three paths, so the
 * cache and database paths agree.
 */
package com.jb.cache.condition;

import com.jb.data.DataRow;
import com.jb.data.DbNull;
import com.jb.model.PersistClass;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

/**
 * 相等查询条件
 *
 */
public class EqCondition extends Condition {
  private String fieldName;
  private Object fieldValue;
  private int dataType;

  /**
   * 构造函数
   * 
   * @param p_fieldName
   * @param p_fieldValue
   */
  public EqCondition(String p_fieldName, Object p_fieldValue) {
    fieldName = p_fieldName;
    fieldValue = p_fieldValue;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.jb.cache.condition.Condition#isValid(com.jb.data.DataRow)
   */
  @Override
  public boolean isValid(DataRow p_row) {
    // DbNull is treated like null on the target side only; a field value is matched here only when
    // it is plain null.
    if (fieldValue == null || (fieldValue instanceof DbNull)) {
      if (p_row.getValue(fieldName) == null) {
        return true;
      }

      return false;
    }

    // equals is called on the target, so a null field value gives false, and no numeric conversion
    // happens: Integer 1 does not equal Long 1.
    return fieldValue.equals(p_row.getValue(fieldName));

  }

  public int getDataType() {
    return this.dataType;
  }

  public Object getFieldValue() {
    return fieldValue;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.jb.cache.condition.Condition#isValid(com.jb.model.PersistClass)
   */
  @Override
  public <T extends PersistClass> boolean isValid(T t) {
    // Any failure in finding or calling the getter makes the condition false rather than throwing.
    try {
      PropertyDescriptor pd = new PropertyDescriptor(fieldName, t.getClass());
      Method getMethod = pd.getReadMethod();

      Object value = getMethod.invoke(t);

      if (fieldValue == null || (fieldValue instanceof DbNull)) {
        if (value == null) {
          return true;
        }

        return false;
      }

      return fieldValue.equals(value);
    } catch (Exception e) {
      return false;
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.jb.cache.condition.Condition#toCriterion()
   */
  @Override
  public Criterion toCriterion() {
    // A null or DbNull value matches only null field values here too.
    if (fieldValue == null || (fieldValue instanceof DbNull)) {
      return Restrictions.isNull(fieldName);
    }
    return Restrictions.eq(fieldName, fieldValue);
  }
}
