/*
 * Records the bar direction in two places: on axisInformation, and on the options record of the
 * last series in the current chart group, which the enclosing bar chart action added.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroup2;
import com.tf.cvchart.doc.rec.charttype.ChartTypeOptionsRecord;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} implementation of &lt;barDir&gt; tag: "bar" draws the bars horizontally,
 * "col" vertically.
 */
class TagBarDirAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagBarDirAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        // Any value other than "bar", including a missing one, counts as vertical ("col").
        boolean horizontal = "bar".equals(attrs.getValue("val"));
        drawingMLChartImporter.axisInformation.isBarDirectionX = horizontal;
        ChartGroup2 chartGroup = drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        Object chartType = chartGroup.getSeries(chartGroup.series.size() - 1).chartType;
        // The instanceof check leaves the record alone when the last series is not a bar type.
        if (chartType instanceof ChartTypeOptionsRecord) {
            ((ChartTypeOptionsRecord) chartType).setFlag1(horizontal);
        }
    }
}
