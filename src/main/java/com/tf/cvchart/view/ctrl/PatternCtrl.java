package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.constant.ChartByteTables;
import com.tf.cvchart.view.ValueLabelRenderer;

public final class PatternCtrl extends Bounds2 {

    public PatternCtrl(ChartBaseObject m, Bounds2 b) {
        super(m,b);
        view = new ValueLabelRenderer(this);
    }

    public static short getPattern(int index) {
        // The cast keeps only the low byte, so index can become negative and index % 9 negative
        // too, which would be out of range for the array.
        index = (byte) index;
        return (short) ChartByteTables.SEQUENCE_TABLE[index % 9]; // java byte = -128~127
    }

}
