/*
 * Holds placeholder ids in a short array, null until assigned, and Geom as an int; the constructor
 * only forwards the header to MAtom.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The SSlideLayoutAtom record of a .ppt file, as ShowRecordReader reads it.
 */
public class SSlideLayoutAtom extends MAtom {

    public short[] PlaceHolderId;
    public int Geom;

    public SSlideLayoutAtom(MHeader header) {
        super(header);
    }
}
