/*
 * Records, for the chart axis being read, the id of the axis it crosses, taken from the val
 * attribute. The entry goes into a map on the chart importer's shared axis information.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;

import org.xml.sax.Attributes;

class TagCrossAxAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;
	
	public TagCrossAxAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	public void start(String tagName, Attributes attrs) {
		try {
			// Maps the current axis to the id of the axis it crosses.
			drawingMLChartImporter.axisInformation.axisCrossAxIdMap.put(drawingMLChartImporter.axisInformation.currentAxisDoc, Integer.parseInt(attrs.getValue("val")));
		} catch (NumberFormatException e) {
			// A non-numeric val is traced, and no map entry is added.
			TFLog.trace(Category.CALC, e.getMessage(), e);
		}
	}
}
