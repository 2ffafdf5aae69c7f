/*
 * Holds a text options record, a slice pair record, a data label node and an optional frame format
 * for a chart. The public constructor fills in defaults, and copyRecord starts from those defaults
 * and then overwrites each part with a copy of this model's part.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.ShortPairRec;
import com.tf.cvchart.doc.rec.TextOptionsRecord;

/**
 * Chart model
 */
public final class ChartModel extends ChartNode {

    public ChartModel(ChartDocument chartdoc) {
        // Defaults the pair record to (5, 2) and gives the model its own data label; frameFormat
        // starts null.
        this(chartdoc, new TextOptionsRecord(), new ShortPairRec((short) 5, (short) 2), new ChartDataLabel(chartdoc));
    }

    private ChartModel(ChartDocument chartdoc, TextOptionsRecord text, ShortPairRec slice, ChartDataLabel edge) {
        super(chartdoc);
        plotRecord = text;
        layoutRecord = slice;
        subRecord = edge;
    }

    @Override
    public final Object copyRecord(ChartDocument chartdoc) {
        ChartModel result = new ChartModel(chartdoc);
        result.plotRecord = (TextOptionsRecord) plotRecord.clone();
        result.layoutRecord = (ShortPairRec) layoutRecord.clone();
        // Replaces the default label made by the constructor with a copy bound to the target
        // document.
        result.subRecord = (ChartDataLabel) subRecord.copyRecord(chartdoc);
        // frameFormat is optional, so the copy keeps null when the source has none.
        if (frameFormat != null) {
            result.frameFormat = (AxisFormat) frameFormat.copyRecord(chartdoc);
        }
        return result;
    }

    public TextOptionsRecord plotRecord;
    public AxisFormat frameFormat;
    public ShortPairRec layoutRecord;
    public ChartDataLabel subRecord;
}
