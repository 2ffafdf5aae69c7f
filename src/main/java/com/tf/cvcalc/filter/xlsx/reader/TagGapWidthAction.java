/*
 * Parses the val of gapWidth as a short and stores it in one of two places, chosen by the parent
 * element. Under upDownBars it becomes the up/down bar gap in the axis information. Anywhere else
 * it becomes percent on the chart type of the current group's last series.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartGroup2;
import com.tf.cvchart.doc.rec.charttype.ChartTypeOptionsRecord;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} implementation of &lt;gapWidth&gt; tag: the gap between the bars of a bar
 * chart, in percent of a bar's width, or between the bars of up/down bars.
 */
class TagGapWidthAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagGapWidthAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * A missing or non-numeric val is traced and nothing is changed.
     */
    @Override
    public void start(String name, Attributes attrs) {
        short value;
        try {
            // parseShort also throws NumberFormatException when val is absent, so a missing val is
            // traced like a bad one.
            value = Short.parseShort(attrs.getValue("val"));
        } catch (NumberFormatException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return;
        }
        // Under upDownBars the value goes only to the axis information, and the chart type is left
        // alone.
        if ("upDownBars".equals(drawingMLChartImporter.getParent())) {
            drawingMLChartImporter.axisInformation.upDownBarGap = value;
            return;
        }
        ChartGroup2 chartGroup = drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        // The series added last to the current group is taken as the one being read.
        Object chartType = chartGroup.getSeries(chartGroup.series.size() - 1).chartType;
        // Chart types other than ChartTypeOptionsRecord have no slot for the gap and are left
        // unchanged; for example, val "150" sets percent to 150.
        if (chartType instanceof ChartTypeOptionsRecord) {
            ((ChartTypeOptionsRecord) chartType).percent = value;
        }
    }
}
