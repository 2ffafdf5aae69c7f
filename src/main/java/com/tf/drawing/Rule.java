package com.tf.drawing;

import com.tf.base.TFLog;
import com.tf.base.TFLog$Category;

import java.io.Serializable;

/**
 * Two rules are equal when they share the class and ruleID; subclass fields play no part in
 * equality.
 */
public class Rule
  implements Serializable
{
  private static final long serialVersionUID = -2105742758138346016L;
  public int ruleID;
  
  public Rule(int ruleID)
  {
    this.ruleID = ruleID;
  }
  
  public void copyFrom(Rule rule)
  {
    ruleID = rule.ruleID;
  }
  
  @Override
  public boolean equals(Object obj)
  {
    boolean equal = true;
    if (this != obj)
    {
      if (obj == null)
      {
        equal = false;
      }
      else if (getClass() != obj.getClass())
      {
        equal = false;
      }
      else
      {
        if ((obj instanceof Rule))
        {
          Rule r = (Rule)obj;
          // Comparing hash codes here amounts to comparing ruleID, because hashCode depends on
          // nothing else.
          if (hashCode() != r.hashCode()) {
            equal = false;
          }
        }
      }
    }
    return equal;
  }
  
  @Override
  public int hashCode()
  {
    return Integer.valueOf(ruleID).hashCode();
  }
  
  /**
   * Needs a public no-argument constructor; on failure the error is logged and null is returned.
   */
  public Rule createInstance()
  {
    Rule rule = null;
    try
    {
      rule = (Rule)getClass().newInstance();
    }
    catch (Exception e)
    {
      TFLog.d(TFLog$Category.DRAWING, e.getMessage(), e);
    }
    return rule;
  }
}
