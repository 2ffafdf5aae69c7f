package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} implementation of &lt;pt&gt; tag.<br>
 * set point index. {@link DrawingMLChartImporter#pointIndex} is reset to
 * <b>-1</b> at the end tag.
 * 
 */
class TagPtAction extends TagAction {

    /** Root importer */
    private final DrawingMLChartImporter drawingMLChartImporter;

    /** Constructor */
    TagPtAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * Get point index of &lt;pt&gt; tag.
     */
    @Override
    public void start(String name, Attributes attrs) {

        try {
            // A bad idx is traced and leaves the previous index in place, which is -1 after any
            // earlier point ends.
            drawingMLChartImporter.pointIndex = Short.parseShort(attrs.getValue("idx"));
        } catch (NumberFormatException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }

    /**
     * Reset pointIndex.
     */
    @Override
    public void end(String name) {

        // The reset makes later tags outside a point read index -1.
        drawingMLChartImporter.pointIndex = -1;
    }
}
