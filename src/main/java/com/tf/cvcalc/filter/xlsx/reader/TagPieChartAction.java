package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.PointStyle;
import com.tf.cvchart.doc.rec.charttype.ChartTypeSeriesRecord;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} implementation of &lt;pieChart&gt; tag.<br>
 * Creates {@link ChartSeries} and adds it to the current chart group. Create
 * {@link ChartTypeSeriesRecord} and set to {@link ChartSeries}.
 * 
 */
class TagPieChartAction extends TagAction {

    /** Root importer */
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagPieChartAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * Creates new {@link ChartSeries} and set to current chart group.
     */
    @Override
    public void start(String name, Attributes attrs) {

        // Type code 4 is shared with the 3D pie; the two differ only in the 3D record and fills.
        drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte) 4, null);
        ChartSeries series = new ChartSeries(drawingMLChartImporter.chartDoc);
        series.seriesRecord.second = drawingMLChartImporter.axisInformation.chartOrder;

        ChartTypeSeriesRecord chartTypeRecord = new ChartTypeSeriesRecord();
        series.setChartType(chartTypeRecord);
        series.typeCode = 4;

        ChartAxisInfo info = new ChartAxisInfo(drawingMLChartImporter.chartDoc);
        info.pointStyle = new PointStyle();
        series.errorBars = info;
        drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).addSeries(series);

        // The display mode of the current group is reset to 0 for a pie.
        drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).axisInfo.frameRecord.format = 0;

    }

    /**
     * increase chart order.
     */
    @Override
    public void end(String name) {
        // Fills and label visibility are applied at the end tag, after all child tags have been
        // read.
        drawingMLChartImporter.axisInformation.chartOrder++;
        drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills2D();
        drawingMLChartImporter.adjustVisibleEntireDataLabel();
    }
}
