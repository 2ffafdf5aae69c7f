/*
 * Carries one int, ObjectID, which stays zero until set after construction; the constructor only
 * passes the header to MAtom.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The ExHyperlinkAtom record of a .ppt file, as ShowRecordReader reads it.
 */
public class ExHyperlinkAtom extends MAtom {

    public int ObjectID;

    public ExHyperlinkAtom(MHeader header) {
        super(header);
    }
}
