package com.jb.cache.condition;

import com.jb.data.DataRow;
import com.jb.model.PersistClass;

import java.util.Collection;

import org.hibernate.criterion.Criterion;

/**
 * 查询条件抽象类
 *
 */
public abstract class Condition {
  /**
   * 过滤
   * 
   * @param p_row
   * @return
   */
  public abstract boolean isValid(DataRow p_row);

  /**
   * Must express the same filter as isValid. CacheDBDao uses this for uncached classes and isValid
   * for cached ones.
   */
  public abstract Criterion toCriterion();

  /**
   * 过滤
   * 
   * @param t
   * @return
   */
  public abstract <T extends PersistClass> boolean isValid(T t);

  /**
   * 生成And条件
   * 
   * @param p_conditions
   * @return
   */
  public static AndCondition and(Condition... p_conditions) {
    // Called with no arguments, this gives an AND with no children, which matches everything.
    AndCondition andCondition = new AndCondition();
    for (Condition condition : p_conditions) {
      andCondition.add(condition);
    }
    return andCondition;
  }

  /**
   * 生成Or条件
   * 
   * @param p_conditions
   * @return
   */
  public static Condition or(Condition... p_conditions) {
    // Children are added in argument order.
    OrCondition orCondition = new OrCondition();
    for (Condition condition : p_conditions) {
      orCondition.add(condition);
    }
    return orCondition;
  }

  /**
   * 生成非条件
   * 
   * @param p_condition
   * @return
   */
  public static Condition not(Condition p_condition) {
    return new NotCondition(p_condition);
  }

  /**
   * 生成相等条件
   * 
   * @param p_fieldName
   * @param p_fieldValue
   * @return
   */
  public static Condition eq(String p_fieldName, Object p_fieldValue) {
    // A null or DbNull value matches only null field values in memory.
    return new EqCondition(p_fieldName, p_fieldValue);
  }

  /**
   * 生成范围筛选条件
   * 
   * @param p_fieldName
   * @param p_minValue
   * @param p_maxValue
   * @return
   */
  public static Condition between(String p_fieldName, Object p_minValue, Object p_maxValue) {
    return new BetweenCondition(p_fieldName, p_minValue, p_maxValue);
  }

  /**
   * 生成范围条件
   * 
   * @param p_fieldName
   * @param values
   * @return
   */
  @SuppressWarnings("unchecked")
  public static Condition in(String p_fieldName, Collection values) {
    // The collection is kept as given, and its elements are compared with equals against the field
    // value.
    return new InCondition(p_fieldName, values);
  }

  /**
   * 生成值为null条件
   * 
   * @param p_fieldName
   * @return
   */
  public static Condition isNull(String p_fieldName) {
    return new NullCondition(p_fieldName);
  }

  /**
   * 生成值不为null条件
   * 
   * @param p_fieldName
   * @return
   */
  public static Condition isNotNull(String p_fieldName) {
    return new NotNullCondition(p_fieldName);
  }

  /**
   * 生成模糊查询条件
   * 
   * @param p_fieldName
   * @param p_expression
   * @return
   */
  public static Condition like(String p_fieldName, String p_expression) {
    // % stands for any run of characters and _ for exactly one character.
    return new LikeCondition(p_fieldName, p_expression);
  }
}
