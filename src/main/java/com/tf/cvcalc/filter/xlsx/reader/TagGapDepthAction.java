/*
 * Parses the val of gapDepth as a short into gap3d in the shared axis information and sets isGap3d
 * to show that a value was read.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

/**
 * Stores the gap between the series of a 3-D chart (c:gapDepth), as a percent of a bar, for view3D.
 */
class TagGapDepthAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagGapDepthAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * A missing or non-numeric val is traced and leaves the earlier value in place.
     */
    @Override
    public void start(String name, Attributes attrs) {
        try {
            // Short.parseShort throws NumberFormatException for a null val and for one outside
            // -32768..32767, such as "70000".
            drawingMLChartImporter.axisInformation.gap3d = Short.parseShort(attrs.getValue("val"));
            // Set only after the parse succeeds, so a failed parse never marks the gap as present.
            drawingMLChartImporter.axisInformation.isGap3d = true;
        } catch (NumberFormatException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }
}
