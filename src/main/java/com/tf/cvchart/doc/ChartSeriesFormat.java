/*
 * Holds weight, style and border records plus an optional title record for a series format.
 * copyRecord clones the three required records and clones the title only when it is present.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.BorderRecord;
import com.tf.cvchart.doc.rec.FormatRecord2;
import com.tf.cvchart.doc.rec.ShapeRecord;
import com.tf.cvchart.doc.rec.WeightRecord;

public final class ChartSeriesFormat extends ChartNode {

    @Override
    public final Object copyRecord(ChartDocument chartdoc) {
        ChartSeriesFormat result = new ChartSeriesFormat(chartdoc);
        result.fillRecord = (WeightRecord) fillRecord.clone();
        result.styleRecord = (FormatRecord2) styleRecord.clone();
        result.borderRecord = (BorderRecord) borderRecord.clone();
        if (titleRecord != null) {
            result.titleRecord = (ShapeRecord) titleRecord.clone();
        }
        return result;
    }
    
    public ChartSeriesFormat(ChartDocument chartdoc) {
        super(chartdoc); 
        fillRecord = new WeightRecord();
        // The style record starts as FormatRecord2 with (short) 0, the same as AxisFormat's no-arg
        // constructor.
        styleRecord = new FormatRecord2((short) 0);
        borderRecord = new BorderRecord();
    }

    public WeightRecord fillRecord;
    public FormatRecord2 styleRecord;
    public BorderRecord borderRecord;
    public ShapeRecord titleRecord;
}
