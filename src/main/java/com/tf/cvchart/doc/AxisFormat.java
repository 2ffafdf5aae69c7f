/*
 * Holds the frame, style and border records of one chart format node, plus optional title and
 * label records that stay null until assigned. copyRecord builds a fresh node and then replaces
 * each record with a clone, so the copy shares no record objects with the source.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.BorderRecord;
import com.tf.cvchart.doc.rec.ChartFormatRecord;
import com.tf.cvchart.doc.rec.FormatRecord2;
import com.tf.cvchart.doc.rec.ScaleRec;
import com.tf.cvchart.doc.rec.ShapeRecord;

import java.awt.Color;

/**
 * Chart axis of series format
 */
public final class AxisFormat extends ChartNode {

    public AxisFormat(ChartDocument chartdoc) {
        // The style record gets (short) 0, while createDefault passes (short) 5 and an explicit
        // border, so the two ways of building a node start from different records.
        this(chartdoc, new ChartFormatRecord(), new FormatRecord2((short) 0), new BorderRecord());
    }

    public AxisFormat(ChartDocument chartdoc, ChartFormatRecord record1, FormatRecord2 record2, BorderRecord record3) {
        super(chartdoc);
        frameRecord = record1;
        styleRecord = record2;
        borderRecord = record3;
    }

    public final boolean isSolid() {
        // True only when the frame record's format code is exactly 4; frameRecord must be
        // non-null.
        return frameRecord.format == 4;
    }

    @Override
    public final Object copyRecord(ChartDocument chartdoc) {
        // The records created by this constructor are replaced right away by clones of this node's
        // records.
        AxisFormat result = new AxisFormat(chartdoc);
        result.frameRecord = (ChartFormatRecord) frameRecord.clone();
        result.styleRecord = (FormatRecord2) styleRecord.clone();
        result.borderRecord = (BorderRecord) borderRecord.clone();
        // Title and label are optional, so they are cloned only when present and otherwise stay
        // null in the copy.
        if (titleRecord != null) {
            result.titleRecord = (ShapeRecord) titleRecord.clone();
        }
        if (labelRecord != null) {
            result.labelRecord = (ScaleRec) labelRecord.clone();
        }
        return result;
    }

    public static AxisFormat createDefault(ChartDocument chartdoc) {
        // The border is built with white as its first colour and black as its second, and the
        // style record with (short) 5 and two false flags.
        return new AxisFormat(chartdoc, new ChartFormatRecord(), new FormatRecord2((short) 5, false, false), new BorderRecord(Color.white.getRGB(), Color.black.getRGB(), (short) 0, (short) 0, (short) 0, false, false));
    }

    public ChartFormatRecord frameRecord;
    public ScaleRec labelRecord;
    public FormatRecord2 styleRecord;
    public BorderRecord borderRecord;
    public ShapeRecord titleRecord;
}
