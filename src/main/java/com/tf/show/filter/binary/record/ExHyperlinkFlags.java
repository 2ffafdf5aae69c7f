/*
 * Keeps the hyperlink flags in one long field, zero until assigned; the constructor only passes
 * the header to MAtom.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The ExHyperlinkFlags record of a .ppt file, as ShowRecordReader reads it.
 */
public class ExHyperlinkFlags extends MAtom {

    public long flags;

    public ExHyperlinkFlags(MHeader header) {
        super(header);
    }
}
