/*
 * A chart point that also carries seriesIndex and keeps its style copied per document.
 */
package com.tf.cvchart.doc;

public final class ChartSeriesRef extends ChartPoint {

    public ChartSeriesRef(ChartDocument chartdoc, int seriesIndex, int pointIndex, ChartPlot series) {
        // The second argument is stored as index and the third as seriesIndex. copyRecord passes
        // the values back in that same order, so a copy keeps both unchanged.
        super(chartdoc, seriesIndex, series);
        this.seriesIndex = pointIndex;
    }

    @Override
    public final Object copyRecord(ChartDocument chartdoc) {
        return new ChartSeriesRef(chartdoc, index, seriesIndex, (ChartPlot) styleRecord.copyRecord(chartdoc));
    }

    public int seriesIndex;
}
