/*
 * Sets showRSquared on the trendline that lastTrendline returns, based on the val of dispRSqr.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartPlot;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} implementation of &lt;dispRSqr&gt; tag of a trendline: whether its R-squared value is shown. It goes to the
 * trendline read last; a missing or bad val is traced and ignored.
 */
class TagDispRSqrAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagDispRSqrAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        ChartPlot trendline = drawingMLChartImporter.lastTrendline();
        // Without a trendline or its extraInfo there is nowhere to store the flag, so the element
        // is ignored.
        if (trendline == null || trendline.extraInfo == null) {
            return;
        }
        String val = attrs.getValue("val");
        // A missing val counts as true, as does any val that isTrue accepts; every other value
        // stores false.
        trendline.extraInfo.showRSquared = val == null || XlsxReadUtil.isTrue(val);
    }
}
