/*
 * Inclusive range test on one field, evaluated against a DataRow, against an entity's bean
 * property read by reflection, or as a Hibernate between restriction. The in-memory checks handle
 * only String, Date, Integer and Long values; any other type, including null, never matches.
 */
package com.jb.cache.condition;

import com.jb.data.DataRow;
import com.jb.model.PersistClass;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Date;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

public class BetweenCondition extends Condition {
  private String fieldName;

  private Object minValue;
  private Object maxValue;

  public BetweenCondition(String p_fieldName, Object p_minValue, Object p_maxValue) {
    fieldName = p_fieldName;
    minValue = p_minValue;
    maxValue = p_maxValue;
  }

  /**
   * Matches when min <= value <= max by compareTo, with both bounds inclusive; Integer 5 with
   * bounds 1 and 5 gives comparisons of 1 and 0, so it matches. The bounds must have the value's
   * own type, or the cast throws ClassCastException, which this version does not catch. Strings
   * compare character by character, so "10" lies between "1" and "2".
   */
  public boolean isValid(DataRow p_row) {
    Object obj = p_row.getValue(fieldName);

    if (obj instanceof String) {

      if ((((String) obj).compareTo((String) minValue) >= 0)
          && (((String) obj).compareTo((String) maxValue) <= 0)) {
        return true;
      }
      return false;
    } else if (obj instanceof Date) {

      if ((((Date) obj).compareTo((Date) minValue) >= 0)
          && (((Date) obj).compareTo((Date) maxValue) <= 0)) {
        return true;
      }
      return false;
    } else if (obj instanceof Integer) {

      if ((((Integer) obj).compareTo((Integer) minValue) >= 0)
          && (((Integer) obj).compareTo((Integer) maxValue) <= 0)) {
        return true;
      }
      return false;
    } else if (obj instanceof Long) {

      if ((((Long) obj).compareTo((Long) minValue) >= 0)
          && (((Long) obj).compareTo((Long) maxValue) <= 0)) {
        return true;
      }
      return false;
    } else {
      // 其他类型不支持
      return false;
    }

  }

  /**
   * Same comparison on the value returned by the property's getter; any exception, such as a
   * missing property or a bound of another type, is caught and gives false.
   */
  public <T extends PersistClass> boolean isValid(T t) {
    try {
      PropertyDescriptor pd = new PropertyDescriptor(fieldName, t.getClass());
      Method getMethod = pd.getReadMethod();

      Object obj = getMethod.invoke(t);

      if (obj instanceof String) {

        if ((((String) obj).compareTo((String) minValue) >= 0)
            && (((String) obj).compareTo((String) maxValue) <= 0)) {
          return true;
        }
        return false;
      } else if (obj instanceof Date) {

        if ((((Date) obj).compareTo((Date) minValue) >= 0)
            && (((Date) obj).compareTo((Date) maxValue) <= 0)) {
          return true;
        }
        return false;
      } else if (obj instanceof Integer) {

        if ((((Integer) obj).compareTo((Integer) minValue) >= 0)
            && (((Integer) obj).compareTo((Integer) maxValue) <= 0)) {
          return true;
        }
        return false;
      } else if (obj instanceof Long) {

        if ((((Long) obj).compareTo((Long) minValue) >= 0)
            && (((Long) obj).compareTo((Long) maxValue) <= 0)) {
          return true;
        }
        return false;
      } else {
        // 其他类型不支持
        return false;
      }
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
    // SQL between is inclusive at both ends as well, so the database and cache paths agree on the
    // bounds.
    return Restrictions.between(fieldName, minValue, maxValue);
  }

}
