/*
 * Holds one connector rule: connector shape spidC joins shapes spidA and spidB at point indices
 * cptiA and cptiB. equals compares those five fields and does not compare ruid. toString renders
 * the rule as XML-like text, one line per shape.
 */
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class MsofbtConnectorRule extends MAtom
{
    public int ruid;
    public int spidA;
    public int spidB;
    public int spidC;
    public int cptiA;
    public int cptiB;
    
    public MsofbtConnectorRule(MHeader header)
    {
        super(header);
        ruid = 2;  /* a unique value for this rule */
        spidA = 0;     /* shape IDs, one for each segment */
        spidB = 0;
        spidC = 0;
        // -1 marks no connection point chosen.
        cptiA = -1;    /* connector point indices */
        cptiB = -1;
    }
	
	public Object clone() {
		MsofbtConnectorRule cloneConnectorRule = new MsofbtConnectorRule(
				(MHeader)getHeader().clone());
		cloneConnectorRule.ruid = ruid;
		cloneConnectorRule.spidA = spidA;
		cloneConnectorRule.spidB = spidB;
		cloneConnectorRule.spidC = spidC;
		cloneConnectorRule.cptiA = cptiA;
		cloneConnectorRule.cptiB = cptiB;
		return cloneConnectorRule;
	}
	
    public boolean equals(Object o) {
        // The instanceof test makes null and other types return false.
        if (o instanceof MsofbtConnectorRule) {
            MsofbtConnectorRule connRule = (MsofbtConnectorRule)o;

            if (connRule.spidA == spidA &&
            		connRule.spidB == spidB &&
            		connRule.spidC == spidC &&
            		connRule.cptiA == cptiA &&
            		connRule.cptiB == cptiB)
                return true;
            else
                return false;
        }

        return false;
    }

    public int hashCode() {
        // Starts from the inherited hash, then folds in each field with multiplier 31.
        int hashCode = super.hashCode();

        hashCode = hashCode * 31 + cptiA;
        hashCode = hashCode * 31 + cptiB;
        hashCode = hashCode * 31 + ruid;
        hashCode = hashCode * 31 + spidA;
        hashCode = hashCode * 31 + spidB;
        hashCode = hashCode * 31 + spidC;

        return hashCode;
    }
    
    public String toString() {
    	// For example, spidC 5, spidA 1 with cptiA 0 and spidB 2 with cptiB 3 give a "Connector ID
    	// = 5" line, then "Object ID = 1 Point ID = 0" and "Object ID = 2 Point ID = 3".
    	String XMLString = new String();
        XMLString = "<Connector rule>\n"
			+ "\t<Connector ID = " + spidC + "/>\n";
        XMLString += "\t<Object ID = " + spidA + " Point ID = " + cptiA + "/>\n";
        XMLString += "\t<Object ID = " + spidB + " Point ID = " + cptiB + "/>\n";
        XMLString += "</Connector rule>\n";
        return XMLString;
    }
}
