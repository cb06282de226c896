/*
 * Tests that one field is not null, on a DataRow, on an entity through its bean getter, or as a
 * Hibernate isNotNull restriction.
 */
package com.jb.cache.condition;

import com.jb.data.DataRow;
import com.jb.model.PersistClass;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

public class NotNullCondition extends Condition {
  private String fieldName;

  public NotNullCondition(String p_fieldName) {
    fieldName = p_fieldName;
  }

  public boolean isValid(DataRow p_row) {
    if (p_row.getValue(fieldName) != null) {
      return true;
    }

    return false;
  }

  /**
   * Any failure in finding or calling the getter gives false, so a missing property counts as null
   * here.
   */
  public <T extends PersistClass> boolean isValid(T t) {
    try {
      PropertyDescriptor pd = new PropertyDescriptor(fieldName, t.getClass());
      Method getMethod = pd.getReadMethod();

      Object value = getMethod.invoke(t);

      if (value != null) {
        return true;
      }

      return false;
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
    return Restrictions.isNotNull(fieldName);
  }

}
