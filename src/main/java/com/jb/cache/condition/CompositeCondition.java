/*
 * Base for conditions that combine child conditions held in an ordered ConditionCollection; each
 * subclass decides how the children's results are joined.
 */
package com.jb.cache.condition;

import com.jb.data.DataRow;

/**
 * 抽象复合条件类
 *
 */
public abstract class CompositeCondition extends Condition {
  protected ConditionCollection conditions = new ConditionCollection();

  /**
   * Returns the live list, so anything added or removed through it changes this condition.
   */
  public ConditionCollection getConditions() {
    return conditions;
  }

  public void add(Condition p_condition) {

    // Children keep insertion order and duplicates are kept.
    conditions.add(p_condition);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.jb.cache.condition.Condition#isValid(com.jb.data.DataRow)
   */
  @Override
  public abstract boolean isValid(DataRow p_row);
}
