/*
 * On start, registers chart format 6 for the current chart group and adds a series carrying the
 * type record, the chart order and a 3-D record. On end, advances the order and applies the 3-D
 * fill defaults. Elements inside the chart element, such as ser and axId, are read between these
 * two calls.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.charttype.TypeFlagsRecord;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;area3DChart&gt;: a 3-D area chart: the AREA record with the 3-D view record.
 */
class TagArea3DChartAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagArea3DChartAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte) 6, null);
        ChartSeries series = new ChartSeries(drawingMLChartImporter.chartDoc);
        // The series takes the current chart order, which end raises by one, so a chart element
        // read after one other gets an order one higher.
        series.seriesRecord.second = drawingMLChartImporter.axisInformation.chartOrder;
        series.setChartType(new TypeFlagsRecord());
        series.typeCode = 6;
        // Unlike the 2-D area action, the series is marked ready and receives a 3-D record made
        // with the same type code 6.
        series.ready = true;
        series.dataRange = drawingMLChartImporter.create3DRec((byte) 6);
        // This ChartAxisInfo is the chart-level format that later tags, such as bubble3D, write
        // to.
        series.errorBars = new ChartAxisInfo(drawingMLChartImporter.chartDoc);
        // The group is looked up after setChartGroupFormatIndex, so it reflects any change that
        // call made to the current group index.
        drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).addSeries(series);
    }

    /**
     * The chart order advances once per chart element; default styles and label visibility are
     * applied after the series of this chart element were read.
     */
    @Override
    public void end(String name) {
        drawingMLChartImporter.axisInformation.chartOrder++;
        drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills3D();
        drawingMLChartImporter.adjustVisibleEntireDataLabel();
    }
}
