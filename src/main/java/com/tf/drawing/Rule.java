/*
 * Models a rule identified by an integer id, with equality by class and id. Its connector subtype
 * also records which two shapes, and which connection site on each, a connector joins.
 */
package com.tf.drawing;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;

import java.io.Serializable;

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
    // Equality reduces to the same runtime class plus equal hash codes. Since hashCode is ruleID's
    // Integer hash, that is the id itself, so two rules of one class are equal exactly when their
    // ids match. A Rule and a ConnectorRule with id 5 are not equal, and connector fields are
    // never compared.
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
  
  public Rule createInstance()
  {
    Rule rule = null;
    try
    {
      // Uses the runtime class's no-argument constructor. On any exception it logs at debug level
      // and returns null.
      rule = (Rule)getClass().newInstance();
    }
    catch (Exception e)
    {
      TFLog.debug(TFLog.Category.DRAWING, e.getMessage(), e);
    }
    return rule;
  }

    public static class ConnectorRule
        extends Rule
      {
        /**
         * Shape and connector IDs start at 0 and connection sites at -1 until they are assigned or
         * copied.
         */
        public long connectorID = 0L;
        public long shapeIDA = 0L;
        public long shapeIDB = 0L;
        public int connectionSiteIDA = -1;
        public int connectionSiteIDB = -1;

        @Override
        public String toString()
        {
          return "<Rule id=" + this.ruleID + " connector= " + this.connectorID + " shapeA=" + this.shapeIDA + " connectionSiteA=" + this.connectionSiteIDA + " shapeB=" + this.shapeIDB + " connectionSiteB=" + this.connectionSiteIDB + ">";
        }

        @Override
        public final void copyFrom(Rule rule)
        {
          super.copyFrom(rule);
          // Connector fields are copied only from another ConnectorRule; a plain Rule as the
          // source changes just ruleID.
          if ((rule instanceof Rule.ConnectorRule))
          {
            Rule.ConnectorRule cr = (Rule.ConnectorRule)rule;
            this.connectorID = cr.connectorID;
            this.connectionSiteIDA = cr.connectionSiteIDA;
            this.connectionSiteIDB = cr.connectionSiteIDB;
            this.shapeIDA = cr.shapeIDA;
            this.shapeIDB = cr.shapeIDB;
          }
        }

        @Override
        public final Rule createInstance()
        {
          // The -1 id is overwritten by copyFrom, so the result carries this rule's id and all of
          // its connector fields.
          Rule.ConnectorRule cr = new Rule.ConnectorRule(-1);
          cr.copyFrom(this);
          return cr;
        }

        public ConnectorRule(int ruleID)
        {
          super(ruleID);
        }
      }
}
