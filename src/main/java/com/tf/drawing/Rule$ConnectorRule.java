package com.tf.drawing;

/**
 * Site IDs start at -1 and shape and connector IDs at 0, which marks them as not yet assigned.
 */
public class Rule$ConnectorRule
    extends Rule
  {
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
      // A plain Rule source copies only ruleID and leaves the connector fields unchanged.
      if ((rule instanceof Rule$ConnectorRule))
      {
        Rule$ConnectorRule cr = (Rule$ConnectorRule)rule;
        this.connectorID = cr.connectorID;
        this.connectionSiteIDA = cr.connectionSiteIDA;
        this.connectionSiteIDB = cr.connectionSiteIDB;
        this.shapeIDA = cr.shapeIDA;
        this.shapeIDB = cr.shapeIDB;
      }
    }
    
    /**
     * Overridden because this class has no no-argument constructor for the reflective path; the -1
     * passed in is replaced by copyFrom with the source ruleID.
     */
    @Override
    public final Rule createInstance()
    {
      Rule$ConnectorRule cr = new Rule$ConnectorRule(-1);
      cr.copyFrom(this);
      return cr;
    }
    
    public Rule$ConnectorRule(int ruleID)
    {
      super(ruleID);
    }
  }
