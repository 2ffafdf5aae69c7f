/*
 * Collects a txPr text body into a scratch AutoShape kept on the importer from start to end, then
 * applies it through processText. Unlike TagTxAction it does this under any parent; only pivot
 * charts skip it.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.AutoShape;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;txPr&gt;: the text properties (font, size, colour) of the chart, an axis, a legend, a data table or data labels, applied to their owner when the element ends.
 */
class TagTxPrAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagTxPrAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        if (!drawingMLChartImporter.axisInformation.isPivot) {
            // the text body read next (a:p, a:r, a:rPr) collects into a scratch shape
            drawingMLChartImporter.shape = new AutoShape();
        }
    }

    @Override
    public void end(String name) {
        if (drawingMLChartImporter.shape != null) {
            drawingMLChartImporter.processText();
            // The shape is reset so the next text element starts from a fresh shape rather than
            // this one.
            drawingMLChartImporter.shape = null;
        }
    }
}
