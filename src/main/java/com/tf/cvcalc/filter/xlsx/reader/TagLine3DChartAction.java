/*
 * Creates one series for a 3D line chart when the element opens and adds it to the current chart
 * group. When the element closes, it advances the chart order and applies default fills and data
 * label visibility, which the series already added in start receives.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.VisibilityRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeStyleRecord;

import org.xml.sax.Attributes;

class TagLine3DChartAction extends TagAction {
  private final DrawingMLChartImporter drawingMLChartImporter;

  TagLine3DChartAction(final DrawingMLChartImporter drawingMLChartImporter) {
    this.drawingMLChartImporter = drawingMLChartImporter;
  }

  @Override
  public void start(String localName, Attributes attributes) {
    // Selects chart group format 2 before the series is built.
    drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte) 2, null);
    ChartSeries dataSeries = new ChartSeries(drawingMLChartImporter.chartDoc);
    // Tags the series with the current chart order; end increments it, so the next 3D line chart
    // started afterwards gets the following value.
    dataSeries.seriesRecord.second = drawingMLChartImporter.axisInformation.chartOrder;

    ChartTypeStyleRecord typeRecord = new ChartTypeStyleRecord();
    dataSeries.setChartType(typeRecord);
    dataSeries.ready = true;
    dataSeries.dataRange = drawingMLChartImporter.create3DRec((byte) 2);
    dataSeries.typeCode = 2;

    // Error bars begin as an empty axis info holding a fresh visibility record.
    dataSeries.errorBars = new ChartAxisInfo(drawingMLChartImporter.chartDoc);
    dataSeries.errorBars.layoutProps = new VisibilityRecord();

    drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).addSeries(dataSeries);
  }

  @Override
  public void end(String localName) {
    ++drawingMLChartImporter.axisInformation.chartOrder;

    drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills3D();
    drawingMLChartImporter.adjustVisibleEntireDataLabel();
  }
}
