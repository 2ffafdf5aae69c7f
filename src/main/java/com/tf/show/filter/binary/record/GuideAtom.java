/*
 * Holds a guide's type and position as ints, zero until set; the constructor only forwards the
 * header to MAtom.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The GuideAtom record of a .ppt file, as ShowRecordReader reads it.
 */
public class GuideAtom extends MAtom {

    public int type;
    public int position;

    public GuideAtom(MHeader header) {
        super(header);
    }
}
