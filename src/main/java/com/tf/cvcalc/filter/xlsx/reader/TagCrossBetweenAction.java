/*
 * Stores, for the chart group being read, a flag in the shared axis information telling whether
 * the value axis crosses between categories.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * Whether the value axis crosses between categories (c:crossBetween val="between") or on them ("midCat"), for the current chart group.
 */
class TagCrossBetweenAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagCrossBetweenAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        int group = drawingMLChartImporter.axisInformation.currentChartGroupIndex;
        // A negative index, or one past the end of the array, is skipped, so no slot outside the
        // array is written.
        if (group >= 0 && group < drawingMLChartImporter.axisInformation.isAxisCrossBetween.length) {
            // Any val other than exactly "between" stores false, including "midCat" and a missing
            // val.
            drawingMLChartImporter.axisInformation.isAxisCrossBetween[group] = "between".equals(attrs.getValue("val"));
        }
    }
}
