package com.jb.cache.condition;

import com.jb.data.DataRow;
import com.jb.model.PersistClass;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

/**
 * True only when every child condition holds. Evaluation stops at the first false child.
 */
public class AndCondition extends CompositeCondition {

  /*
   * (non-Javadoc)
   * 
   * @see com.jb.cache.condition.Condition#isValid(com.jb.data.DataRow)
   */
  @Override
  public boolean isValid(DataRow p_row) {
    for (Condition condition : conditions) {
      if (!condition.isValid(p_row)) {
        return false;
      }
    }
    return true;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.jb.cache.condition.Condition#isValid(com.jb.model.PersistClass)
   */
  @Override
  public <T extends PersistClass> boolean isValid(T t) {
    for (Condition condition : conditions) {
      if (!condition.isValid(t)) {
        return false;
      }
    }

    return true;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.jb.cache.condition.CompositeCondition#toCriterion()
   */
  @Override
  public Criterion toCriterion() {
    // With no children it matches every row, as isValid does. Children are folded from the left,
    // so a, b, c become and(and(a, b), c).
    if (conditions.size() == 0) {
      return Restrictions.conjunction();
    }
    if (conditions.size() == 1) {
      return conditions.get(0).toCriterion();
    }

    Criterion criterion = conditions.get(0).toCriterion();
    for (int i = 1; i < conditions.size(); i++) {
      Criterion secondCri = conditions.get(i).toCriterion();
      criterion = Restrictions.and(criterion, secondCri);
    }

    return criterion;
  }

}
