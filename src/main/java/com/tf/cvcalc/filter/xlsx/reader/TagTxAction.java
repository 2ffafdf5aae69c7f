/*
 * Collects the rich text of a tx element into a scratch AutoShape that the importer holds between
 * start and end, then hands it to processText. For series text and for pivot charts, start sets no
 * scratch shape.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.AutoShape;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;tx&gt;: the text of a title (rich text) or of a series (a reference or a value, read by f and v); rich text goes to its owner when the element ends.
 */
class TagTxAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagTxAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        if (!drawingMLChartImporter.axisInformation.isPivot && !"ser".equals(drawingMLChartImporter.getParent())) {
            // the text body read next (a:p, a:r, a:rPr) collects into a scratch shape
            drawingMLChartImporter.shape = new AutoShape();
        }
    }

    @Override
    public void end(String name) {
        if (drawingMLChartImporter.shape != null) {
            drawingMLChartImporter.processText();
            // Clearing the shape stops a later text element from reusing or reprocessing this
            // text.
            drawingMLChartImporter.shape = null;
        }
    }
}
