/*
 * Holds a legend entry's record and optional label; copyRecord clones the record and copies the
 * label into the target document.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.LegendEntryRecord;

/**
 * A custom legend entry of a plot: its record and, when it has its own text, that label.
 */
public final class ChartLegendEntry extends ChartNode {
    public LegendEntryRecord record = new LegendEntryRecord();
    public ChartDataLabel label;

    public ChartLegendEntry(ChartDocument doc) {
        super(doc);
    }

    @Override
    public final Object copyRecord(ChartDocument doc) {
        ChartLegendEntry copy = new ChartLegendEntry(doc);
        copy.record = (LegendEntryRecord) record.clone();
        // A missing label stays missing in the copy.
        if (label != null) {
            copy.label = (ChartDataLabel) label.copyRecord(doc);
        }
        return copy;
    }
}
