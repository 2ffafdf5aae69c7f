package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} implementation of &lt;period&gt; tag.<br>
 * Set value of period in movingAvg.
 * 
 */
class TagPeriodAction extends TagAction {

    /** Root importer */
    private final DrawingMLChartImporter drawingMLChartImporter;

    /** Constructor */
    TagPeriodAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * Set value of period.
     */
    @Override
    public void start(String name, Attributes attrs) {
        short period = 0;
        try {
            // A missing or non-numeric val leaves the last trendline unchanged.
            period = Short.parseShort(attrs.getValue("val"));
        } catch (NumberFormatException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return;
        }

        // The period goes to the last trendline added, cast to byte, so 300 is stored as 44.
        drawingMLChartImporter.lastTrendline().extraInfo.order = (byte) period;
    }
}
