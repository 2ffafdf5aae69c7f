/*
 * Reads the tag's val as a boolean and folds it into the options of the wall header under mask 8,
 * through GeometryMath.combineFlags. When the chart document has no wall, the tag is skipped.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.GeometryMath;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;showKeys&gt;: legend keys in the data table (DAT fShowSeriesKey).
 */
class TagShowKeysAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagShowKeysAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        if (drawingMLChartImporter.chartDoc.wall == null) {
            return;
        }
        boolean show = XlsxReadUtil.isTrue(attrs.getValue("val"));
        // The result goes back into options, so the value already there is passed through
        // combineFlags and not overwritten by a fresh one.
        drawingMLChartImporter.chartDoc.wall.header.options = GeometryMath.combineFlags(drawingMLChartImporter.chartDoc.wall.header.options, (short) 8, show);
    }
}
