/*
 * Raises the shared isPivot flag when a pivotSource element starts; no attribute of the element is
 * read.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * A chart drawn from a pivot table (c:pivotSource): its formats come from the pivot fields.
 */
class TagPivotSourceAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagPivotSourceAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        // This action only sets the flag and never clears it.
        drawingMLChartImporter.axisInformation.isPivot = true;
    }
}
