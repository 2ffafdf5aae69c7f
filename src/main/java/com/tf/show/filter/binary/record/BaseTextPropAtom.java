/*
 * Declares no fields of its own; the only constructor passes the record header to MAtom.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The BaseTextPropAtom record of a .ppt file, as ShowRecordReader reads it.
 */
public class BaseTextPropAtom extends MAtom {


    public BaseTextPropAtom(MHeader header) {
        super(header);
    }
}
