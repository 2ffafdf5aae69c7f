/*
 * Maps the chart's dispBlanksAs val to the empty-cells option: gap gives 0 and span gives 2.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

class TagDispBlanksAsAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;
	
	TagDispBlanksAsAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	public void start(String tagName, Attributes attrs) {
		String value = attrs.getValue("val");
		if (value != null && value.equals("gap")) {
			drawingMLChartImporter.chartDoc.chartOptions.emptyCells = 0;
		} else if (value != null && value.equals("span")) {
			drawingMLChartImporter.chartDoc.chartOptions.emptyCells = 2;
		} else {
			// Any other value, including a missing attribute, falls back to 1.
			drawingMLChartImporter.chartDoc.chartOptions.emptyCells = 1;
		}
	}
}
