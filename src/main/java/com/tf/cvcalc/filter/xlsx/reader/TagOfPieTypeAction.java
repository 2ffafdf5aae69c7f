/*
 * Sets the kind of the newest series in the current chart group to 2 for a bar second plot and 1
 * otherwise. This happens only when its chart type record is a ChartTypeExtRecord.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroup2;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.charttype.ChartTypeExtRecord;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;ofPieType&gt;: whether the second plot of a pie-of-pie chart is a pie or a bar (BOPPOP pst 1 or 2).
 */
class TagOfPieTypeAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagOfPieTypeAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        ChartGroup2 group = drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        // An empty group has no series to change, so the element is dropped.
        if (group.series.size() == 0) {
            return;
        }
        ChartSeries series = group.getSeries(group.series.size() - 1);
        // The instanceof test skips series of other chart types; a missing or unknown val counts
        // as pie and gives 1.
        if (series.chartType instanceof ChartTypeExtRecord) {
            ((ChartTypeExtRecord) series.chartType).kind = "bar".equals(attrs.getValue("val")) ? (byte) 2 : (byte) 1;
        }
    }
}
