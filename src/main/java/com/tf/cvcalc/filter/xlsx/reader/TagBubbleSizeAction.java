/*
 * Marks the plot read last as having numeric bubble sizes by setting its bubbleType to 1.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartPlot;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;bubbleSize&gt;: the bubble sizes of a series follow (numRef or numLit); the series gets numeric bubble sizes (sdtBSize 1).
 */
class TagBubbleSizeAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagBubbleSizeAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        int count = drawingMLChartImporter.chartDoc.countPlainEntries();
        // With no plot entry yet there is no series to apply this to, so the element is ignored.
        if (count == 0) {
            return;
        }
        ChartPlot plot = drawingMLChartImporter.chartDoc.getPlainEntry(count - 1);
        plot.info.bubbleType = 1;
    }
}
