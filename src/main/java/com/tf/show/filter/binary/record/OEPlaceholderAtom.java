/*
 * Holds a placement id as a long plus placeholder id, size and an unknown int, all zero until set;
 * the header goes to MAtom.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The OEPlaceholderAtom record of a .ppt file, as ShowRecordReader reads it.
 */
public class OEPlaceholderAtom extends MAtom {

    public long placementID;
    public int placeholderID;
    public int size;
    public int unknown;

    public OEPlaceholderAtom(MHeader header) {
        super(header);
    }
}
