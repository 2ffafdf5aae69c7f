/*
 * Starts a new DrawingProperty on the shared chart drawing importer whenever an absolute-size
 * anchor opens, so the values read for this anchor go into a fresh object.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * Tag action for the absSizeAnchor element of a chart drawing: each anchor places one shape, so the
 * values of the previous anchor are cleared before its from/to or extent are read.
 */
class TagChartDrawingAbsSizeAnchorAction extends TagAction {

    private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;

    TagChartDrawingAbsSizeAnchorAction(DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
        this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        // A new object is assigned rather than the old one reset, so the earlier anchor's object
        // keeps its values.
        drawingMLChartDrawingImporter.property = new DrawingProperty();
    }
}
