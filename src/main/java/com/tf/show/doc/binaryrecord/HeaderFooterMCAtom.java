package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * This class represent infomation of data field in footers container.
 * 
 */
public class HeaderFooterMCAtom extends MAtom {
    /** represent the position of place holder data field */
    public int position;
    
    /** field length of content */
    public int fieldLength = 1;
    
    /**
     * Constructor
     * 
     * @param mHeader MHeader for reading
     */
    public HeaderFooterMCAtom(MHeader mHeader) {
        // Length defaults to 1 and position to 0 until set by a reader.
        super(mHeader);
    }

    public HeaderFooterMCAtom() {
        super(null);
    }
    
    /**
     * Returns the record type of subclass. <br>
     * This is overrided by its subclasses.
     * 
     * @return the record type of subclass.
     */
    public int getRecordType() {
        // The base class reports -1; subclasses return their own record type.
        return (short) -1;
    }

    /**
     * Returns the clone of the object.
     * 
     * @return The clone of the object.
     */
    public Object clone() {
        // The copy is always the base type and takes only position and fieldLength; subclass
        // fields are not carried over.
        HeaderFooterMCAtom headerFooterMCAtom = new HeaderFooterMCAtom((MHeader) this.getHeader().clone());
        
        headerFooterMCAtom.position = this.position;
        headerFooterMCAtom.fieldLength = this.fieldLength;
        
        return headerFooterMCAtom;
    }
}
