/*
 * Fluent builder that fixes a property name once and creates conditions and sort orders for it.
 * getProperty appends a child name after a dot, so forName("dept").getProperty("name") names
 * "dept.name".
 */
package com.jb.cache.condition;

import java.util.Collection;

public class CacheProperty {
  private String propertyName;

  /**
   * Protected, so outside code gets instances through forName.
   */
  protected CacheProperty(String propertyName) {
    this.propertyName = propertyName;
  }

  public String getPropertyName() {
    return this.propertyName;
  }

  public void setPropertyName(String propertyName) {
    this.propertyName = propertyName;
  }

  public Condition in(Collection<Object> values) {
    return new InCondition(getPropertyName(), values);
  }

  public Condition like(String value) {
    return new LikeCondition(getPropertyName(), value);
  }

  /**
   * Unlike Condition.eq, this accepts only a String value.
   */
  public Condition eq(String value) {
    return new EqCondition(getPropertyName(), value);
  }

  public Condition isNull() {
    return new NullCondition(getPropertyName());
  }

  public com.jb.cache.condition.Condition isNotNull() {
    return new NotNullCondition(getPropertyName());
  }

  public CacheOrder asc() {
    return new AscCacheOrder(this.getPropertyName());
  }

  public CacheOrder desc() {
    return new DescCacheOrder(this.getPropertyName());
  }

  public static CacheProperty forName(String propertyName) {
    return new CacheProperty(propertyName);
  }

  public CacheProperty getProperty(String propertyName) {
    return CacheProperty.forName(this.getPropertyName() + '.' + propertyName);
  }
}
