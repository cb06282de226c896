/*
 * Tests one named field for null in three ways: on a DataRow by value lookup, on a persisted
 * object through its JavaBean getter found by reflection, and as a Hibernate isNull criterion for
 * database queries.
 */
package com.jb.cache.condition;

import com.jb.data.DataRow;
import com.jb.model.PersistClass;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

public class NullCondition extends Condition {
    private String fieldName;

    public NullCondition(String p_fieldName) {
        this.fieldName = p_fieldName;
    }

    @Override
    public boolean isValid(DataRow p_row) {
        if (p_row.getValue(fieldName) == null) {
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public <T extends PersistClass> boolean isValid(T o) {
        try {
            // Any failure, such as no property of that name or no readable getter, lands in the
            // catch and counts as not null, so the object is rejected.
            PropertyDescriptor pd = new PropertyDescriptor(fieldName, o.getClass());
            Method getMethod = pd.getReadMethod();
            Object value = getMethod.invoke(o);

            if (value == null) {
                return true;
            }
            else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public Criterion toCriterion() {
        return Restrictions.isNull(fieldName);
    }

}
