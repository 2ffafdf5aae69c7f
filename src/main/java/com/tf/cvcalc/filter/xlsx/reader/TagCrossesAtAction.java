/*
 * Reads a numeric crossing value from the val attribute. It stores the value either on the current
 * chart group's label or in the axis information map, keyed by the current axis id.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;

import org.xml.sax.Attributes;

class TagCrossesAtAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;
	
	TagCrossesAtAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	public void start(String tagName, Attributes attrs) {
		double val = 0;
		try {
			val = Double.parseDouble(attrs.getValue("val"));
		} catch (NumberFormatException e) {
			TFLog.trace(Category.CALC, e.getMessage(), e);
			// Returning here keeps an unparseable value from being stored as the default zero.
			return;
		}
		
		// If the parent of crossesAt is serAx, the crossing value is stored on the chart group's label.
		if (drawingMLChartImporter.getParent().equals("serAx")) {
			// The double is truncated to a short, so 2.7 is stored as 2.
			drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 2).area.colorIndex = (short) val;
		} else {
			drawingMLChartImporter.axisInformation.axisCrossValueMap.put(drawingMLChartImporter.axisInformation.currentAxisId, val);
		}
	}
}
