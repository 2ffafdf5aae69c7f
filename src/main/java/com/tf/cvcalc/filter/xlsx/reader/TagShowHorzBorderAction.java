/*
 * Reads the tag's val as a boolean and writes it to the enabled flag of the wall header of the
 * chart document being built. When the document has no wall, the tag is skipped.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;showHorzBorder&gt;: horizontal borders of the data table (DAT fHasBordHorz).
 */
class TagShowHorzBorderAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagShowHorzBorderAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        // Without a wall there is no header to write to, so the tag is ignored instead of failing.
        if (drawingMLChartImporter.chartDoc.wall == null) {
            return;
        }
        boolean show = XlsxReadUtil.isTrue(attrs.getValue("val"));
        drawingMLChartImporter.chartDoc.wall.header.setEnabled(show);
    }
}
