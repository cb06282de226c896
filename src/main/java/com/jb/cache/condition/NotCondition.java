/*
 * Negates one inner condition in all three paths. Leaf conditions return false for entities when
 * reflection fails, so the negation of such a condition returns true.
 */
package com.jb.cache.condition;

import com.jb.data.DataRow;
import com.jb.model.PersistClass;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

public class NotCondition extends Condition {
  private Condition innerCondition;

  public NotCondition(Condition p_condition) {
    innerCondition = p_condition;
  }

  public boolean isValid(DataRow p_row) {
    return !innerCondition.isValid(p_row);
  }

  public <T extends PersistClass> boolean isValid(T t) {
    return !innerCondition.isValid(t);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.jb.cache.condition.Condition#toCriterion()
   */
  @Override
  public Criterion toCriterion() {
    // Hibernate not wraps the inner criterion.
    return Restrictions.not(innerCondition.toCriterion());
  }
}
