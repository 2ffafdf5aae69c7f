/*
 * Sets the forecast of the trendline that lastTrendline returns, parsed from the val of forward.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartPlot;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} implementation of &lt;forward&gt; tag of a trendline: how far it is projected forward (forecast). It goes to the
 * trendline read last; a missing or bad val is traced and ignored.
 */
class TagForwardAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagForwardAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        ChartPlot trendline = drawingMLChartImporter.lastTrendline();
        // Without a trendline or its extraInfo there is nowhere to store the value, so the element
        // is ignored.
        if (trendline == null || trendline.extraInfo == null) {
            return;
        }
        double value;
        try {
            value = Double.parseDouble(attrs.getValue("val"));
        } catch (RuntimeException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return;
        }
        // Assigned only after a successful parse, so a bad val leaves the earlier forecast; for
        // example, "2.5" stores 2.5.
        trendline.extraInfo.forecast = value;
    }
}
