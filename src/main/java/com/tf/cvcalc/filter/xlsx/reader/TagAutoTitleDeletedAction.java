/*
 * When val is true, removes the chart title if it has neither a text format nor flag data. A title
 * that carries text of its own is kept.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;autoTitleDeleted&gt;: when set, a title that holds no text of its own is not shown.
 */
class TagAutoTitleDeletedAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagAutoTitleDeletedAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        if (XlsxReadUtil.isTrue(attrs.getValue("val")) && drawingMLChartImporter.chartDoc.title != null
                && drawingMLChartImporter.chartDoc.title.textFormat == null
                && (drawingMLChartImporter.chartDoc.title.flags == null || drawingMLChartImporter.chartDoc.title.flags.data == null)) {
            // The title is set to null, which removes it from the chart document rather than
            // hiding it.
            drawingMLChartImporter.chartDoc.title = null;
        }
    }
}
