/*
 * Keeps three ints for showing guides, snapping to grid and snapping to shapes, zero until set;
 * the constructor only forwards the header to MAtom.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The SlideViewInfoAtom record of a .ppt file, as ShowRecordReader reads it.
 */
public class SlideViewInfoAtom extends MAtom {

    public int showGuides;
    public int snapToGrid;
    public int snapToShape;

    public SlideViewInfoAtom(MHeader header) {
        super(header);
    }
}
