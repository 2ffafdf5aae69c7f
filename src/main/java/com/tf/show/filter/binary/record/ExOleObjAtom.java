/*
 * Holds an OLE object's fields at mixed widths, a long, four ints and two shorts, all zero until
 * assigned; the constructor only forwards the header to MAtom.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The ExOleObjAtom record of a .ppt file, as ShowRecordReader reads it.
 */
public class ExOleObjAtom extends MAtom {

    public long drawAspect;
    public int type;
    public int objID;
    public int subType;
    public int objStgDataRef;
    public short isBlank;
    public short unknown;

    public ExOleObjAtom(MHeader header) {
        super(header);
    }
}
