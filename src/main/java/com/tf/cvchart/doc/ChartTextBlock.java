/*
 * Holds a pair record for text data and an optional data label node, and copies the label into the
 * target document only when present.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.PairRecord;

/**
 * Chart text
 */
public final class ChartTextBlock extends ChartNode {

    @Override
    public final Object copyRecord(ChartDocument chartdoc) {
        ChartTextBlock result = new ChartTextBlock(chartdoc);
        // textDataRecord must be non-null here because it is cloned unconditionally.
        result.textDataRecord = (PairRecord) textDataRecord.clone();
        if (subRecord != null) {
            result.subRecord = (ChartDataLabel) subRecord.copyRecord(chartdoc);
        }
        return result;
    }

    public ChartTextBlock(ChartDocument chartdoc) {
        super(chartdoc);
        textDataRecord = new PairRecord();
    }

    public PairRecord textDataRecord;
    public ChartDataLabel subRecord;
}
