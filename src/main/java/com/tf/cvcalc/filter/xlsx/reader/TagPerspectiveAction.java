package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} implementation of &lt;perspective&gt; tag.<br>
 * Stores the perspective value of the chart.
 * 
 */
class TagPerspectiveAction extends TagAction {

    /** Root importer */
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor of TagPerspectiveAction.
     */
    TagPerspectiveAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * Set value of "val" attribute to DrawingMLChartImporter.
     */
    @Override
    public void start(String name, Attributes attrs) {

        try {
            // The flag is set only after parsing succeeds, so bad input leaves isPerspective
            // unchanged.
            drawingMLChartImporter.axisInformation.perspective = Short.parseShort(attrs.getValue("val"));
            drawingMLChartImporter.axisInformation.isPerspective = true;
        } catch (NumberFormatException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }
}
