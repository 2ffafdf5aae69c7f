/*
 * Nests two GScalingAtom scales and two PointAtom values, which stay null until assigned,
 * alongside three int fields; the constructor only forwards the header to MAtom.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The ViewInfoAtom record of a .ppt file, as ShowRecordReader reads it.
 */
public class ViewInfoAtom extends MAtom {

    public GScalingAtom CurScale;
    public GScalingAtom PrevScale;
    public PointAtom ViewSize;
    public PointAtom Origin;
    public int varScale;
    public int draftMode;
    public int padding;

    public ViewInfoAtom(MHeader header) {
        super(header);
    }
}
