/*
 * Closes a value axis: when the element ends, the importer's current axis is cleared, so later
 * tags don't write into this axis.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;valAx&gt;: a value axis; its axis id makes it the current axis (see axId), and its end closes it.
 */
class TagValAxAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagValAxAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void end(String name) {
        drawingMLChartImporter.axisInformation.currentAxisDoc = null;
    }
}
