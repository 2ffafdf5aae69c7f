/*
 * Applies a pie slice explosion read from the val attribute. Under a dPt element it goes on the
 * data point format for the current index of the latest series, and that format is made if
 * missing. Otherwise it goes on the series plot area. The matching series in the chart group then
 * keeps the largest explosion seen so far.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.rec.PointStyle;

import org.xml.sax.Attributes;

class TagExplosionAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;
	
	TagExplosionAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	public void start(String tagName, Attributes attrs) {
		short val = 0;
		try {
			val = Short.parseShort(attrs.getValue("val"));
		} catch (NumberFormatException e) {
			TFLog.trace(Category.CALC, e.getMessage(), e);
			// An unparseable value stops here, so no format is created or changed.
			return;
		}
		
		if (drawingMLChartImporter.getParent().equals("dPt")) {
			ChartAxisInfo dataFormat = drawingMLChartImporter.chartDoc.getPlainEntry(drawingMLChartImporter.chartDoc.countPlainEntries() - 1).findSeries(drawingMLChartImporter.axisInformation.currentIdx);
			if (dataFormat == null) {
				// When the current point has no format yet, one is made for the latest series and
				// used from here on.
				dataFormat = drawingMLChartImporter.makeDataPointFormat(drawingMLChartImporter.chartDoc.getPlainEntry(drawingMLChartImporter.chartDoc.countPlainEntries() - 1));
			}
			if (dataFormat.pointStyle == null) {
				dataFormat.pointStyle = new PointStyle();
			}
			dataFormat.pointStyle.value = val;
		} else {
			// The plot area's point style is created lazily, so a series with no explosion keeps
			// it null.
			if (drawingMLChartImporter.chartDoc.getPlainEntry(drawingMLChartImporter.chartDoc.countPlainEntries() - 1).plotArea.pointStyle == null) {
				drawingMLChartImporter.chartDoc.getPlainEntry(drawingMLChartImporter.chartDoc.countPlainEntries() - 1).plotArea.pointStyle = new PointStyle();  
			}
			drawingMLChartImporter.chartDoc.getPlainEntry(drawingMLChartImporter.chartDoc.countPlainEntries() - 1).plotArea.pointStyle.value = val;
		}
		
		// Keeps the largest explosion on the series format of the chart group.
		ChartAxisInfo barFormat = drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).findSeriesByIndex(drawingMLChartImporter.chartDoc.getPlainEntry(drawingMLChartImporter.chartDoc.countPlainEntries() - 1).areaInfo.index).errorBars;
		// The series is found through the latest entry's areaInfo.index, and its errorBars object
		// must already exist.
		if (barFormat.pointStyle == null) {
			barFormat.pointStyle = new PointStyle();
		}
		// Example: explosions of 10, 25 and 15 leave 25 on the group series, while each point or
		// plot area keeps its own value.
		if (barFormat.pointStyle.value < val) {
			barFormat.pointStyle.value = val;
		}
	}
}
