package com.tf.cvchart.doc;

/**
 * just a point in data series
 */
public class ChartPoint extends ChartNode {

    public ChartPoint(ChartDocument c, int i, ChartPlot ser) {
        super(c);
        index = i;
        styleRecord = ser;
    }

    @Override
    public Object copyRecord(ChartDocument chartdoc) {
        // The style is deep-copied, so styleRecord must be non-null.
        return new ChartPoint(chartdoc, index, (ChartPlot) styleRecord.copyRecord(chartdoc));
    }

    /** index of this point */
    public int index;
    /** style of this point */
    public ChartPlot styleRecord;
}
