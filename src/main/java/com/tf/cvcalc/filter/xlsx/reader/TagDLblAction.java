/*
 * At the end of a dLbl element, turns on bubble display for the current data point of the latest
 * series when the legend-key flag was set.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.util.ChartStyleUtil;

import org.xml.sax.Attributes;

class TagDLblAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;
	
	TagDLblAction(DrawingMLChartImporter drawingMLChartImporter) {
		
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	public void start(String tagName, Attributes attrs) {
	}

	public void end(String tagName) {
		if (drawingMLChartImporter.axisInformation.isDLblShowLegendKey) {
			ChartStyleUtil.setShowBubble(drawingMLChartImporter.chartDoc, drawingMLChartImporter.chartDoc.countPlainEntries() - 1, drawingMLChartImporter.axisInformation.currentIdx, true);
			// Resetting the flag keeps it from carrying over into the next data label.
			drawingMLChartImporter.axisInformation.isDLblShowLegendKey = false;
		}
	}
}
