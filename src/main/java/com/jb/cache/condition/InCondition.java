/*
 * Membership test of one field's value against a fixed collection, in memory or as a Hibernate in
 * restriction.
 */
package com.jb.cache.condition;

import com.jb.data.DataRow;
import com.jb.model.PersistClass;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Collection;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

public class InCondition extends Condition {
  private String fieldName;
  private Collection<Object> fieldValues;

  public InCondition(String p_fieldName, Collection<Object> values) {
    fieldName = p_fieldName;
    fieldValues = values;
  }

  public boolean isValid(DataRow p_row) {
    Object value = p_row.getValue(fieldName);

    // Each listed value's equals is called with the field value; an empty collection matches
    // nothing.
    for (Object obj : fieldValues) {
      if (obj.equals(value)) {
        return true;
      }
    }

    return false;
  }

  public <T extends PersistClass> boolean isValid(T t) {
    try {
      PropertyDescriptor pd = new PropertyDescriptor(fieldName, t.getClass());
      Method getMethod = pd.getReadMethod();

      Object value = getMethod.invoke(t);

      for (Object obj : fieldValues) {
        if (obj.equals(value)) {
          return true;
        }
      }

      return false;
    } catch (Exception e) {
      // A missing property or a failing getter counts as no match.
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
    return Restrictions.in(fieldName, fieldValues);
  }

}
