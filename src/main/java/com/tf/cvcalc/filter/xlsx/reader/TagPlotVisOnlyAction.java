/*
 * Maps the plotVisOnly element's val onto bit mask 0x0002 of the chart options word.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.GeometryMath;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} for &lt;plotVisOnly&gt;.
 * 
 */
class TagPlotVisOnlyAction extends TagAction {

    /** Root importer */
    private final DrawingMLChartImporter drawingMLChartImporter;

    /** Constructor */
    TagPlotVisOnlyAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * Set value of "plotVisOnly".
     */
    @Override
    public void start(String name, Attributes attrs) {

        // The parsed flag and mask 2 go to GeometryMath.combineFlags together with the current
        // options, and its result replaces chartOptions.options.
        boolean plotVisOnly = XlsxReadUtil.isTrue(attrs.getValue("val"));
        // SHTPROPS fPlotVisOnly (mask 2)
        drawingMLChartImporter.chartDoc.chartOptions.options = GeometryMath.combineFlags(drawingMLChartImporter.chartDoc.chartOptions.options, (short) 0x0002, plotVisOnly);
    }
}
