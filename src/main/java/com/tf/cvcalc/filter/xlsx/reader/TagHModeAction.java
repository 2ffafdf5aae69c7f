/*
 * Sets a flag in the importer's shared axis information that tells later layout code whether the h
 * value is an edge.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * The h mode of a manual layout: "edge" places the value as an edge, otherwise it is a factor of the default.
 */
class TagHModeAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagHModeAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        // A missing val, or any value other than "edge", gives false, because equals is called on
        // the literal and accepts null.
        drawingMLChartImporter.axisInformation.isHEdge = "edge".equals(attrs.getValue("val"));
    }
}
