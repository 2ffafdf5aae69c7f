/*
 * Stores an order element's val as the plot area series number of the last plain entry when inside
 * ser, or as the last trendline's order when inside trendline.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} implementation of &lt;order&gt; tag.<br>
 * Set series order or order of trendline.
 * 
 */
class TagOrderAction extends TagAction {

    /** Root importer */
    private final DrawingMLChartImporter drawingMLChartImporter;

    /** Constructor */
    TagOrderAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * Set chart order
     */
    @Override
    public void start(String name, Attributes attrs) {
        short order = 0;
        try {
            // A missing or non-numeric val, or one outside the short range, is traced and leaves
            // both targets unchanged.
            order = Short.parseShort(attrs.getValue("val"));
        } catch (NumberFormatException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return;
        }

        if (drawingMLChartImporter.getParent().equals("ser")) {
            drawingMLChartImporter.chartDoc.getPlainEntry(drawingMLChartImporter.chartDoc.countPlainEntries() - 1).plotArea.position.seriesNumber = order;
        } else if (drawingMLChartImporter.getParent().equals("trendline")) {
            // The byte cast keeps only the low eight bits, so val 300 is stored as 44.
            drawingMLChartImporter.lastTrendline().extraInfo.order = (byte) order;
        }
    }
}
