/*
 * Records, per chart group, whether an axis crosses its perpendicular axis at the maximum,
 * choosing the flag's slot from the name of the enclosing element.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} implementation of &lt;crosses&gt; tag: where this axis crosses the
 * perpendicular axis (autoZero, min or max). Only "max" is kept: a value axis crossing at the
 * maximum marks the category axis of its chart group (slot 0), a category or date axis crossing
 * at the maximum marks the value axis (slot 1); the plot area's end applies the flags.
 */
class TagCrossesAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagCrossesAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        int group = drawingMLChartImporter.axisInformation.currentChartGroupIndex;
        boolean[][] atMaximum = drawingMLChartImporter.axisInformation.isAxisAtMaximum;
        // A group with no row in isAxisAtMaximum is ignored.
        if (group < 0 || group >= atMaximum.length) {
            return;
        }
        String parent = drawingMLChartImporter.getParent();
        int slot;
        if ("valAx".equals(parent)) {
            slot = 0;
        } else if ("catAx".equals(parent) || "dateAx".equals(parent)) {
            slot = 1;
        } else {
            // A crosses element under any other parent changes nothing.
            return;
        }
        // Each crosses overwrites its slot, so a later autoZero or min clears an earlier max; for
        // example, a valAx with val "max" in group 1 sets isAxisAtMaximum[1][0] to true.
        atMaximum[group][slot] = "max".equals(attrs.getValue("val"));
    }
}
