/*
 * Copies the tag's val, read as a boolean, into the reversed field of the chart type of the last
 * series in the current chart group, when that chart type is a ChartTypeAxisRecord.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroup2;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.charttype.ChartTypeAxisRecord;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;showNegBubbles&gt;: whether bubbles of negative sizes are shown (SCATTER fShowNegBubbles).
 */
class TagShowNegBubblesAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagShowNegBubblesAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        ChartGroup2 group = drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        // With no series in the group yet, there is nothing to write to.
        if (group.series.size() == 0) {
            return;
        }
        ChartSeries series = group.getSeries(group.series.size() - 1);
        // Series of any other chart type ignore the tag.
        if (series.chartType instanceof ChartTypeAxisRecord) {
            ((ChartTypeAxisRecord) series.chartType).reversed = XlsxReadUtil.isTrue(attrs.getValue("val"));
        }
    }
}
