/*
 * Parses the val of depthPercent as a short into the shared axis information and sets
 * isDepthPercent to show that a value was read.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

/**
 * Stores the depth of a 3-D chart (c:depthPercent), as a percent of its width, for view3D.
 */
class TagDepthPercentAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagDepthPercentAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * A missing or non-numeric val is traced and leaves the earlier value in place.
     */
    @Override
    public void start(String name, Attributes attrs) {
        try {
            // Short.parseShort throws NumberFormatException for a null val and for one outside
            // -32768..32767, such as "40000".
            drawingMLChartImporter.axisInformation.depthPercent = Short.parseShort(attrs.getValue("val"));
            // Set only after the parse succeeds, so a failed parse never marks the depth as
            // present.
            drawingMLChartImporter.axisInformation.isDepthPercent = true;
        } catch (NumberFormatException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }
}
