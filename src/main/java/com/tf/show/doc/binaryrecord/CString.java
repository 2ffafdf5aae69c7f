package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * This class contains string data.
 * 
 */
public class CString extends MAtom {
    /**
     * Null until a parser or caller assigns text.
     */
    public String text = null;
    
    /**
     * Constructor
     * 
     * @param mHeader MHeader for writing
     */
    public CString(MHeader mHeader) {
        super(mHeader);  
    }
    
    /**
     * Returns the clone of the object.
     * 
     * @return The clone of the object.
     */
    public Object clone() {
        // Strings are immutable, so sharing the reference between original and clone is enough.
        CString cString = new CString((MHeader) this.getHeader().clone());
        
        cString.text = this.text;
        
        return cString;
    }
}
