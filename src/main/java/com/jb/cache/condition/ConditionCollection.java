/*
 * ArrayList of Condition used as the child list of composite conditions; its protected constructor
 * keeps creation within this package and subclasses.
 */
package com.jb.cache.condition;

import java.util.ArrayList;

/**
 * 查询条件Condition集合
 *
 */
public class ConditionCollection
    extends
      ArrayList<Condition> {

  private static final long serialVersionUID = 3860134319604147662L;

  protected ConditionCollection() {}

}
