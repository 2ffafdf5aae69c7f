/*
 * Appends a new trendline entry to the chart document for each trendline element and links it to
 * the series being read and to the current chart order; TagTrendlineTypeAction, which follows,
 * reaches it through lastTrendline().
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.ChartPlot;
import com.tf.cvchart.doc.rec.FormatRecord2;
import com.tf.cvchart.doc.rec.IndexRecord;
import com.tf.cvchart.doc.rec.SerAuxTrendRecord;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;trendline&gt;: a trendline of the series just read: an entry of its own (SERAUXTREND, linked to its series as SERPARENT index + 1) whose type, order and labels follow.
 */
class TagTrendlineAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagTrendlineAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        ChartPlot trendline = new ChartPlot(drawingMLChartImporter.chartDoc);
        trendline.extraInfo = new SerAuxTrendRecord();
        trendline.legendInfo = new IndexRecord();
        // Example: with currentIdx 2, the parent index stored is 3.
        trendline.legendInfo.index = (short) (drawingMLChartImporter.axisInformation.currentIdx + 1);
        // Records the chart order current at start, so the trendline belongs to the chart element
        // whose series it follows.
        trendline.areaInfo.index = drawingMLChartImporter.axisInformation.chartOrder;
        ChartAxisInfo format = new ChartAxisInfo(drawingMLChartImporter.chartDoc);
        format.position.pointIndex = -1;
        format.formatRecord = new FormatRecord2(true);
        trendline.plotArea = format;
        drawingMLChartImporter.chartDoc.addEntry(trendline);
    }
}
