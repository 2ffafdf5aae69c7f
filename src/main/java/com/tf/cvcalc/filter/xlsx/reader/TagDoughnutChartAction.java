/*
 * Starts a doughnut chart: it sets the chart group format and adds a new series of type 8 to the
 * current chart group. On end it advances the chart order, then applies the default point fills
 * and the data label visibility adjustment.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.OptionsRec;
import com.tf.cvchart.doc.rec.charttype.ChartTypeSeriesRecord;

import org.xml.sax.Attributes;

class TagDoughnutChartAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;
	
	TagDoughnutChartAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	public void start(String tagName, Attributes attrs) {
		drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte) 8, null);
		
		// Creates the doughnut series and adds it to the current chart group.
		ChartSeries series = new ChartSeries(drawingMLChartImporter.chartDoc);
		// The series keeps the current chartOrder; end increments it, so the next chart element
		// gets the next number.
		series.seriesRecord.second = drawingMLChartImporter.axisInformation.chartOrder;
		series.setChartType(new ChartTypeSeriesRecord());
		series.typeCode = 8;
		// The error-bar slot gets a ChartAxisInfo with an options record, and TagExplosionAction
		// later reads this object from the group's series without a null check.
		series.errorBars = new ChartAxisInfo(drawingMLChartImporter.chartDoc);
		series.errorBars.smoothFormat = new OptionsRec();
		drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).addSeries(series);
		
		drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).axisInfo.borderRecord.rowSpan = 0;
	}

	public void end(String tagName) {
		// Incrementing on end rather than start keeps the order value the same for every child
		// element of this chart.
		drawingMLChartImporter.axisInformation.chartOrder++;
		
		// Applies the default style to DataPoints_Fills2D.
		// Default fill colors.
		drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills2D();
		
		// Adjusts visible entire DataLabel.
		drawingMLChartImporter.adjustVisibleEntireDataLabel();
	}

}
