/*
 * Stores the first letter of val in axisInformation.axPosition, indexed by the current chart
 * group. A later step reads these letters at the end of the plot area.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} implementation of &lt;axPos&gt; tag: the side of the plot area an axis sits on
 * (b, l, r or t). It is kept per chart group for the category axis (slot 0) and the value axis
 * (slot 1); when the plot area ends, a category axis on the left or right swaps the two axes.
 */
class TagAxPosAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagAxPosAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        String val = attrs.getValue("val");
        int group = drawingMLChartImporter.axisInformation.currentChartGroupIndex;
        char[][] positions = drawingMLChartImporter.axisInformation.axPosition;
        // An empty value, or a group index outside the array, is ignored instead of throwing.
        if (val == null || val.length() == 0 || group < 0 || group >= positions.length) {
            return;
        }
        String parent = drawingMLChartImporter.getParent();
        if ("catAx".equals(parent) || "dateAx".equals(parent)) {
            // Only the first character is kept, so "l" is stored as 'l'. Date axes share slot 0
            // with category axes.
            positions[group][0] = val.charAt(0);
        } else if ("valAx".equals(parent)) {
            // A serAx, or any other parent, has no slot and is skipped.
            positions[group][1] = val.charAt(0);
        }
    }
}
