/*
 * Stores a parsed intercept double in the extra information of the trendline that the importer
 * reports as read last.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartPlot;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} implementation of &lt;intercept&gt; tag of a trendline: where it crosses the value axis. It goes to the
 * trendline read last; a missing or bad val is traced and ignored.
 */
class TagInterceptAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagInterceptAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        ChartPlot trendline = drawingMLChartImporter.lastTrendline();
        // This check comes before parsing, so an intercept with no trendline or no extra
        // information is dropped even when its val is valid.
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
        trendline.extraInfo.intercept = value;
    }
}
