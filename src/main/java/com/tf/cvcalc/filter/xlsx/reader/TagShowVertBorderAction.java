/*
 * Reads the tag's val as a boolean and writes it to the visible flag of the wall header of the
 * chart document. When the document has no wall, the tag is skipped.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;showVertBorder&gt;: vertical borders of the data table (DAT fHasBordVert).
 */
class TagShowVertBorderAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagShowVertBorderAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        if (drawingMLChartImporter.chartDoc.wall == null) {
            return;
        }
        boolean show = XlsxReadUtil.isTrue(attrs.getValue("val"));
        drawingMLChartImporter.chartDoc.wall.header.setVisible(show);
    }
}
