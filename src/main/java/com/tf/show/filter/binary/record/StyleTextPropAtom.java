/*
 * Adds no fields of its own to MAtom; the constructor only forwards the header, giving the record
 * a type of its own.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The StyleTextPropAtom record of a .ppt file, as ShowRecordReader reads it.
 */
public class StyleTextPropAtom extends MAtom {


    public StyleTextPropAtom(MHeader header) {
        super(header);
    }
}
