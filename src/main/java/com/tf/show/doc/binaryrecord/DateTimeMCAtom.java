package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MHeader;

/**
 * This class represent infomation of data field of DateTime in
 * footers container.
 * 
 */
public class DateTimeMCAtom extends HeaderFooterMCAtom {
    /** represent ID of current DateTime */
    public int index;
    
    /**
     * Constructor
     * 
     * @param mHeader MHeader for reading
     */
    public DateTimeMCAtom(MHeader mHeader) {
        // This constructor reads through the header; the no-argument one builds the atom with a
        // null header.
        super(mHeader);
    }

    /**
     * Constructor
     * 
     */
    public DateTimeMCAtom() {
    }
    
    /**
     * @see HeaderFooterMCAtom#getRecordType()
     */
    public final int getRecordType() {
        // Fixed record type that distinguishes this subclass from the base class's -1.
        return 4087;
    }

}
