/*
 * Handles fmtId without any work of its own: no start, characters or end is overridden, so
 * TagAction's inherited callbacks run.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;fmtId&gt;: the id of a pivot chart's format; read and left, as pivot formats are not kept.
 */
class TagFmtIdAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagFmtIdAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
}
