/*
 * One int, ObjectID, zero until assigned after construction; the constructor only forwards the
 * header to MAtom.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The ExObjListAtom record of a .ppt file, as ShowRecordReader reads it.
 */
public class ExObjListAtom extends MAtom {

    public int ObjectID;

    public ExObjListAtom(MHeader header) {
        super(header);
    }
}
