/*
 * On start, registers chart format 0 for the current chart group and adds a series with a BAR
 * options record, the chart order and a 3-D record. On end, advances the order and applies the 3-D
 * fill defaults. Tags nested in the element, such as barDir, adjust the record of this series
 * because it is the last one in the group.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.charttype.ChartTypeOptionsRecord;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;bar3DChart&gt;: a 3-D bar or column chart: the BAR record with the 3-D view record.
 */
class TagBar3DChartAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagBar3DChartAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte) 0, null);
        ChartSeries series = new ChartSeries(drawingMLChartImporter.chartDoc);
        series.seriesRecord.second = drawingMLChartImporter.axisInformation.chartOrder;
        // The BAR record starts with overlap 0 and gap 150; barDir later sets its direction flag
        // on this same record.
        series.setChartType(new ChartTypeOptionsRecord((short) 0, (short) 150, (short) 0));
        series.typeCode = 0;
        // Marked ready, like the 3-D area series and unlike the 2-D bar series.
        series.ready = true;
        // Type 0 asks create3DRec for the 3-D record of a bar chart.
        series.dataRange = drawingMLChartImporter.create3DRec((byte) 0);
        series.errorBars = new ChartAxisInfo(drawingMLChartImporter.chartDoc);
        // The group is read after setChartGroupFormatIndex, so it reflects any change that call
        // made to the current group index.
        drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).addSeries(series);
    }

    /**
     * The chart order advances once per chart element; default styles and label visibility are
     * applied after the series of this chart element were read.
     */
    @Override
    public void end(String name) {
        // Raising the order after the series were read gives the next chart element in the plot
        // area the following position.
        drawingMLChartImporter.axisInformation.chartOrder++;
        drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills3D();
        drawingMLChartImporter.adjustVisibleEntireDataLabel();
    }
}
