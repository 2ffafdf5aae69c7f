package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MHeader;

/**
 * This class represent infomation of data field of RTFDataTime in
 * footers container. 
 * 
 */
public class RTFDateTimeMCAtom extends HeaderFooterMCAtom {
    /** represent format of RTF dateTime */
    public String format;
    
    /**
     * Constructor
     * @param mHeader MHeader for reading
     */
    public RTFDateTimeMCAtom(MHeader mHeader) {
        super(mHeader);
    }

    /**
     * Constructor
     * 
     */
    public RTFDateTimeMCAtom() {
    }
    
    /**
     * @see HeaderFooterMCAtom#getRecordType()
     */
    public final int getRecordType() {
        // Fixed record type for this subclass, used instead of the base -1.
        return 4117;
    }
}
