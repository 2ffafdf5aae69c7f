/*
 * Stores the right-angled axes value in the shared axis information and records that the element
 * was present.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * Right-angled axes of a 3-D chart (c:rAngAx); a missing val means true, as the schema gives.
 */
class TagRAngAxAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagRAngAxAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        String val = attrs.getValue("val");
        drawingMLChartImporter.axisInformation.rAngAx = val == null || XlsxReadUtil.isTrue(val);
        // This is set even for a missing val, so later code can tell an explicit element from its
        // absence.
        drawingMLChartImporter.axisInformation.isRAngAx = true;
    }
}
