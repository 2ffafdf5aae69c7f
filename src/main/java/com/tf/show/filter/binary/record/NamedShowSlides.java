/*
 * Keeps slide ids in a boxed Integer array that is null until assigned; the constructor only
 * forwards the header to MAtom.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The NamedShowSlides record of a .ppt file, as ShowRecordReader reads it.
 */
public class NamedShowSlides extends MAtom {

    public Integer[] slideIDs;

    public NamedShowSlides(MHeader header) {
        super(header);
    }
}
