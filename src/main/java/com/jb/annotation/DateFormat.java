package com.jb.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 日期格式类型
 *
 */
@Documented
@Target({ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface DateFormat {
  /**
   * 日期格式
   */
  String format();
}
