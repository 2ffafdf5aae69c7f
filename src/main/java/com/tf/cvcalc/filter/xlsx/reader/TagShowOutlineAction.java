/*
 * Reads the tag's val as a boolean and writes it to the locked flag of the wall header of the
 * chart document; without a wall the tag is skipped.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;showOutline&gt;: the outline of the data table (DAT fHasBordOutline).
 */
class TagShowOutlineAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagShowOutlineAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        if (drawingMLChartImporter.chartDoc.wall == null) {
            return;
        }
        boolean show = XlsxReadUtil.isTrue(attrs.getValue("val"));
        drawingMLChartImporter.chartDoc.wall.header.setLocked(show);
    }
}
