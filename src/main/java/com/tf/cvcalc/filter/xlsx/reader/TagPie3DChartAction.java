/*
 * Builds a 3D pie series when a pie3DChart element starts. It registers type 4 for the current
 * chart group, creates a ChartSeries with a ChartTypeSeriesRecord and a record from create3DRec,
 * adds it to the current group and sets axis references 0 and 1 to null. The end tag advances the
 * shared chart order and applies the 3D default point fills and the data label adjustment.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.PointStyle;
import com.tf.cvchart.doc.rec.charttype.ChartTypeSeriesRecord;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} implementation of &lt;pie3DChart&gt; tag.<br>
 * Creates {@link ChartSeries} and adds it to the current chart group. Creates
 * {@link ChartTypeSeriesRecord} for 3D pie chart and sets it to
 * {@link ChartSeries}.
 * 
 */
class TagPie3DChartAction extends TagAction {

    /** Root importer */
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagPie3DChartAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * Creates {@link ChartSeries} and set to current chart group.
     */
    @Override
    public void start(String name, Attributes attrs) {

        drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte) 4, null);
        ChartSeries series = new ChartSeries(drawingMLChartImporter.chartDoc);
        // The series takes the current chartOrder; end() increments it so a following chart
        // element gets the next value.
        series.seriesRecord.second = drawingMLChartImporter.axisInformation.chartOrder;
        ChartTypeSeriesRecord chartTypeRecord = new ChartTypeSeriesRecord();
        series.setChartType(chartTypeRecord);

        // for 3D
        if (drawingMLChartImporter.axisInformation.isRotY) {
            ((ChartTypeSeriesRecord) series.chartType).rows = drawingMLChartImporter.axisInformation.rotY;
        }

        // The rows field above receives rotY only when axisInformation.isRotY is true; otherwise
        // it keeps the value the record's constructor gave it.
        series.ready = true;
        series.dataRange = drawingMLChartImporter.create3DRec((byte) 4);
        series.typeCode = 4;
        ChartAxisInfo info = new ChartAxisInfo(drawingMLChartImporter.chartDoc);
        info.pointStyle = new PointStyle();
        series.errorBars = info;
        // The series is added before the axis references are set, and both steps resolve the group
        // from the same currentChartGroupIndex.
        drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).addSeries(series);

        // set axisID
        drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).setAxisRef((byte) 0, null);
        drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).setAxisRef((byte) 1, null);
    }

    @Override
    public void end(String name) {

        drawingMLChartImporter.axisInformation.chartOrder++;
        drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills3D();
        drawingMLChartImporter.adjustVisibleEntireDataLabel();
    }
}
