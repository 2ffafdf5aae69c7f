/*
 * An anchor record for a child shape. clone builds a new record with a cloned header and the same
 * x1, x2, y1 and y2.
 */
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MHeader;

public class MsofbtChildAnchor extends MsofbtAnchor
{
	public MsofbtChildAnchor(MHeader header) {
		super(header);
	}

    public MsofbtChildAnchor() {
    	super(null);
    }
	
	public Object clone() {
		MsofbtChildAnchor cloneChild = new MsofbtChildAnchor((MHeader)getHeader().clone());
		cloneChild.x1 = x1;
		cloneChild.x2 = x2;
		cloneChild.y1 = y1;
		cloneChild.y2 = y2;
		
		return cloneChild;
	}
}
