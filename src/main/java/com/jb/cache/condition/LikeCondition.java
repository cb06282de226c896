/*
 * SQL-style LIKE matching on one field. In memory the expression is translated once into a regular
 * expression and kept in likeExpressionPattern. For database queries it becomes a Hibernate like
 * restriction on the same expression.
 */
package com.jb.cache.condition;

import com.jb.data.DataRow;
import com.jb.model.PersistClass;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

/**
 * 模糊查询条件类
 *
 */
public class LikeCondition extends Condition {
  private String fieldName;
  private String likeExpression;
  private Pattern likeExpressionPattern;

  /**
   * 获取like表达式的正则表达式模式
   * 
   * @param p_likeExpression
   * @return
   */
  private Pattern getLikeExpressionPattern(String p_likeExpression) {
    // Compiled on first use and reused afterwards, so the argument matters only on the first call;
    // every caller passes likeExpression.
    if (likeExpressionPattern == null) {
      // 其他字符按原样匹配；%代表任意个字符
      String patternStr = Pattern.quote(p_likeExpression).replace("%", "\\E.*\\Q");
      // _代表任意一个字符
      patternStr = patternStr.replace("_", "\\E.\\Q");
      // For "a%b_", quoting gives \Qa%b_\E, then % gives \Qa\E.*\Qb_\E, then _ gives
      // \Qa\E.*\Qb\E.\Q\E, which matches "axyzbc". DOTALL lets % and _ match line breaks too.
      likeExpressionPattern = Pattern.compile(patternStr, Pattern.DOTALL);
    }

    return likeExpressionPattern;
  }

  /**
   * 构造函数
   * 
   * @param p_fieldName
   * @param p_expression
   */
  public LikeCondition(String p_fieldName, String p_expression) {
    fieldName = p_fieldName;
    likeExpression = p_expression;
    likeExpressionPattern = null;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.jb.cache.condition.Condition#isValid(com.jb.data.DataRow)
   */
  @Override
  public boolean isValid(DataRow p_row) {
    Object fv = p_row.getValue(fieldName);

    if (fv == null) {
      return false;
    }

    // matches requires the whole string to fit the pattern; non-string values are matched through
    // toString, and a null value never matches.
    return getLikeExpressionPattern(likeExpression).matcher(fv.toString()).matches();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.jb.cache.condition.Condition#isValid(com.jb.model.PersistClass)
   */
  @Override
  public <T extends PersistClass> boolean isValid(T t) {
    try {
      PropertyDescriptor pd = new PropertyDescriptor(fieldName, t.getClass());
      Method getMethod = pd.getReadMethod();

      Object value = getMethod.invoke(t);

      if (value == null) {
        return false;
      }

      return getLikeExpressionPattern(likeExpression).matcher(value.toString()).matches();
    } catch (Exception e) {
      // Reflection failures count as no match.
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
    // The expression is used as written, so it matches the whole value as isValid does.
    return Restrictions.like(fieldName, likeExpression, MatchMode.EXACT);
  }

}
