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
        // Only the low byte is kept, read as unsigned, so index % 9 stays
        // within the range of the array.
        index = index & 0xFF;
        return (short) ChartByteTables.SEQUENCE_TABLE[index % 9]; // java byte = -128~127
    }

}
