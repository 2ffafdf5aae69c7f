/*
 * Holds the importer without overriding start or end, so the element and its content get only
 * TagAction's inherited handling.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;pivotFmts&gt;: the formats of a pivot chart's pivot items; read and left, as pivot charts are shown from their own series formats.
 */
class TagPivotFmtsAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagPivotFmtsAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
}
