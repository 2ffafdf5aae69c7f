/*
 * Sets the type of the trendline most recently added by TagTrendlineAction, read back through
 * lastTrendline(); when there is no such trendline, or it has no trend record, the tag is ignored.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartPlot;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} implementation of &lt;trendlineType&gt; tag: the kind of the trendline read
 * last, as the chart record codes it (0 polynomial, 1 exponential, 2 logarithmic, 3 power,
 * 4 moving average). A linear trendline is a polynomial of order 1; order and period tags that
 * follow set the order of the others.
 */
class TagTrendlineTypeAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagTrendlineTypeAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        ChartPlot trendline = drawingMLChartImporter.lastTrendline();
        if (trendline == null || trendline.extraInfo == null) {
            return;
        }
        String val = attrs.getValue("val");
        // A missing or unknown val matches no branch and leaves the type as it was, which is 0 for
        // a fresh record.
        if ("exp".equals(val)) {
            trendline.extraInfo.trendLineType = 1;
        } else if ("log".equals(val)) {
            trendline.extraInfo.trendLineType = 2;
        } else if ("power".equals(val)) {
            trendline.extraInfo.trendLineType = 3;
        } else if ("movingAvg".equals(val)) {
            trendline.extraInfo.trendLineType = 4;
        } else if ("poly".equals(val)) {
            // For poly only the type changes; the order keeps its current value until an order tag
            // sets it.
            trendline.extraInfo.trendLineType = 0;
        } else if ("linear".equals(val)) {
            trendline.extraInfo.trendLineType = 0;
            // Example: linear stores type 0 with order 1, the same as a poly of order 1.
            trendline.extraInfo.order = 1;
        }
    }
}
