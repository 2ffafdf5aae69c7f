/*
 * Parses the val attribute of h as a double into axisInformation.h.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

/**
 * Stores the h attribute of a manual layout as its height in the axis information.
 */
class TagHAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagHAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * A missing or non-numeric val is traced and leaves the earlier value in place.
     */
    @Override
    public void start(String name, Attributes attrs) {
        try {
            // The value replaces any h read before, with no flag recording that it was set; for
            // example, val "0.5" stores 0.5.
            drawingMLChartImporter.axisInformation.h = Double.parseDouble(attrs.getValue("val"));
        } catch (NumberFormatException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }
}
