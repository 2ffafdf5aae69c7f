package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * This class includes the text index. This has part of information on slide text.
 * 
 */
public class OEExInfoAtom extends MAtom {
    /** Which slide of slide list */
    public int slideId;

    /** Slide text index of slide */
    public int textIndex;
    
    /**
     * Constructor
     * 
     * @param mHeader MHeader for writing
     */
    public OEExInfoAtom(MHeader mHeader) {
        super(mHeader);
        
        // The body is fixed at 8 bytes, matching the two int fields.
        setRecLen(8L);
    }
}
