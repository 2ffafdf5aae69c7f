/*
 * Copies the layoutTarget val unchanged into the importer's shared axis information for later
 * layout code.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * The target of a plot area manual layout (c:layoutTarget): "inner" or "outer".
 */
class TagLayoutTargetAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagLayoutTargetAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        // The value is stored without checking, so a missing attribute sets null and an unknown
        // string passes through.
        drawingMLChartImporter.axisInformation.layoutTarget = attrs.getValue("val");
    }
}
