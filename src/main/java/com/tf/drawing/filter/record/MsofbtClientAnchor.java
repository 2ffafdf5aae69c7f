/*
 * An anchor record placed by client data. clone builds a new record with a cloned header and the
 * same x1, x2, y1 and y2.
 */
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MHeader;

public class MsofbtClientAnchor extends MsofbtAnchor
{
	public MsofbtClientAnchor(MHeader header) {
		super(header);
	}
	
    public MsofbtClientAnchor() {
    	super(null);
    }
    
	public Object clone() {
		MsofbtClientAnchor cloneAnchor = new MsofbtClientAnchor((MHeader)getHeader().clone());
		cloneAnchor.x1 = x1;
		cloneAnchor.x2 = x2;
		cloneAnchor.y1 = y1;
		cloneAnchor.y2 = y2;
		
		return cloneAnchor;
	}
}
