/*
 * Builds an OPT record holding two line options, converts it onto a fresh AutoShape with
 * RecordConverter.convertOpt and reads back the line format. The test expects the width option
 * (459) as points under the opacity key and the alpha option (449) as a fraction under the
 * lineWidth key.
 */
package com.tf.drawing.filter.record;

import static org.junit.Assert.assertEquals;

import com.tf.drawing.AutoShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.filter.Fopte;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.RecordConverter;

import org.junit.Test;

/**
 * The line options of a binary shape record (lineOpacity 449, lineWidth 459) land under the line
 * format keys the renderers read: the width in points under opacity, the alpha under lineWidth.
 */
public class LineOptionConversionTest {

    /**
     * Pairs one property id with its raw value as a Fopte, the element type of the record's opt
     * array.
     */
    private static Fopte option(int pid, long value) {
        Fopte f = new Fopte();
        f.PID = pid;
        f.op = value;
        return f;
    }

    @Test
    public void lineWidthAndOpacityGoUnderTheKeysTheRenderersRead() {
        MsofbtOPT opt = new MsofbtOPT(new MHeader(3, 2, 0xF00B, 12), null);
        // 25400 EMU = 2pt; 0x8000 in 16.16 fixed point = 0.5
        opt.opt = new Fopte[] {option(459, 25400), option(449, 0x8000)};
        AutoShape shape = new AutoShape(1);
        RecordConverter.convertOpt(opt, shape, 1, null);

        LineFormat line = shape.getLineFormat();
        assertEquals(2.0, line.getDoubleProperty(LineFormat.opacity), 0.001);
        assertEquals(0.5, line.getDoubleProperty(LineFormat.lineWidth), 0.001);
    }
}
