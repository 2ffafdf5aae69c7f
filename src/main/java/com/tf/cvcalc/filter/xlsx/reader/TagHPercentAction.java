/*
 * Parses the hPercent val as a short into the importer's shared axis information and marks it as
 * set, so later code can tell an explicit height from the default.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

/**
 * Stores the height of a 3-D chart (c:hPercent), as a percent of its width, for view3D.
 */
class TagHPercentAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagHPercentAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * A missing or non-numeric val is traced and leaves the earlier value in place.
     */
    @Override
    public void start(String name, Attributes attrs) {
        try {
            drawingMLChartImporter.axisInformation.hPercent = Short.parseShort(attrs.getValue("val"));
            // This runs only after the parse succeeds, so the flag never claims a value the
            // document did not supply; values outside the short range also fail the parse.
            drawingMLChartImporter.axisInformation.isHPercent = true;
        } catch (NumberFormatException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }
}
