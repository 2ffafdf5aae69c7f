package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;

/**
 * This class represents the ProgBinaryTag container.
 * 
 */
public class ProgBinaryTag extends MContainer {
    
    /**
     * Constructor
     * 
     * @param mHeader MHeader for reading
     */
    public ProgBinaryTag(MHeader mHeader) {
        // Holds the tag data child that getBinaryTagData looks up.
        super(mHeader);
    }
    
    /**
     * Return the SlideBinaryTagData Object.
     * 
     * @return The SlideBinaryTagData Object.
     */
    public final BinaryTagData getBinaryTagData() {
        // SlideBinaryTagData
        return (BinaryTagData)findChildByType(5003);
    }
}
