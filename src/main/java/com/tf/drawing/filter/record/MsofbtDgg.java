package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

import java.lang.reflect.Array;

/**
 * Drawing-group record; fidcl holds cidcl id clusters.
 */
public class MsofbtDgg extends MAtom
{
    public long spidMax;
    public long cdgSaved;
    public long cspSaved;
    
    public long cidcl;
    
    public Point2[] fidcl;
	
	public MsofbtDgg(MHeader header) {
		super(header);
	}
	
    public Object clone() {
    	Object all;
    	// A full copy is made only when the record length is 24. The clone's fidcl has the same
    	// length and the same entries, and the original fidcl must not be null.
    	if(getRecLen() == 24) {
    		MsofbtDgg cloneDgg = new MsofbtDgg((MHeader)getHeader().clone());
    		cloneDgg.spidMax = spidMax;
    		cloneDgg.cidcl = cidcl;
    		cloneDgg.cspSaved = cspSaved;
    		cloneDgg.cdgSaved = cdgSaved;
    		cloneDgg.fidcl = new Point2[Array.getLength(fidcl)];
    		System.arraycopy(fidcl, 0, cloneDgg.fidcl, 0, cloneDgg.fidcl.length);
            all = cloneDgg;
		} else {
			all = super.clone();
		}
        return all;
    }	
}
