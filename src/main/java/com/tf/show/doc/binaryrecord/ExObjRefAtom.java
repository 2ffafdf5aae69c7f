package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * This class includes the object index.
 * 
 */
public class ExObjRefAtom extends MAtom {
    /** object index */
    public int index;
    
    /**
     * Constructor
     * 
     * @param mHeader MHeader for writing
     */
    public ExObjRefAtom(MHeader mHeader) {
        // Used for both reading and writing; index starts at 0 until assigned.
        super(mHeader);  
    }
    
    /**
     * Returns the clone of the object.
     * 
     * @return The clone of the object.
     */
    public Object clone() {
        ExObjRefAtom exObjRefAtom = new ExObjRefAtom((MHeader) this.getHeader().clone());
        
        // Only index is copied; any other inherited state comes from the cloned header alone.
        exObjRefAtom.index = this.index;
        
        return exObjRefAtom;
    }
}
