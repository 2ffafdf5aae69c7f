/*
 * Stores whether the y value of a manual layout is an edge; any other val, or none, sets the flag
 * to false and overwrites an earlier setting.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * The y mode of a manual layout: "edge" places the value as an edge, otherwise it is a factor of the default.
 */
class TagYModeAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagYModeAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        drawingMLChartImporter.axisInformation.isYEdge = "edge".equals(attrs.getValue("val"));
    }
}
