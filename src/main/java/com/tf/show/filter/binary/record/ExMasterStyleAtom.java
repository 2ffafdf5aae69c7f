/*
 * Adds no fields of its own to MAtom; the constructor only passes the header on.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The ExMasterStyleAtom record of a .ppt file, as ShowRecordReader reads it.
 */
public class ExMasterStyleAtom extends MAtom {


    public ExMasterStyleAtom(MHeader header) {
        super(header);
    }
}
