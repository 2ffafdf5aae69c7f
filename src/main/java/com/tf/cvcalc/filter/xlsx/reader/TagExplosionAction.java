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

	/**
	 * A missing or non-numeric val is traced and ignored. Under dPt the value goes to that point's
	 * format in the last series, which is created if absent.
	 */
	public void start(String tagName, Attributes attrs) {
		short val = 0;
		try {
			val = Short.parseShort(attrs.getValue("val"));
		} catch (NumberFormatException e) {
			TFLog.trace(Category.CALC, e.getMessage(), e);
			return;
		}
		
		if (drawingMLChartImporter.getParent().equals("dPt")) {
			ChartAxisInfo dataFormat = drawingMLChartImporter.chartDoc.getSeriesLabel(drawingMLChartImporter.chartDoc.countPlainEntries() - 1).matchesIndex(drawingMLChartImporter.axisInformation.currentIdx);
			if (dataFormat == null) {
				dataFormat = drawingMLChartImporter.makeDataPointFormat(drawingMLChartImporter.chartDoc.getSeriesLabel(drawingMLChartImporter.chartDoc.countPlainEntries() - 1));
			}
			if (dataFormat.textFormat == null) {
				dataFormat.textFormat = new PointStyle();
			}
			dataFormat.textFormat.value = val;
		} else {
			if (drawingMLChartImporter.chartDoc.getSeriesLabel(drawingMLChartImporter.chartDoc.countPlainEntries() - 1).position.data == null) {
				drawingMLChartImporter.chartDoc.getSeriesLabel(drawingMLChartImporter.chartDoc.countPlainEntries() - 1).position.data = new PointStyle();  
			}
			drawingMLChartImporter.chartDoc.getSeriesLabel(drawingMLChartImporter.chartDoc.countPlainEntries() - 1).position.data.value = val;
		}
		
		// Keeps the largest explosion on the series format of the chart group.
		ChartAxisInfo barFormat = drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).findSeriesByIndex(drawingMLChartImporter.chartDoc.getSeriesLabel(drawingMLChartImporter.chartDoc.countPlainEntries() - 1).series.seriesRecord).errorBars;
		if (barFormat.textFormat == null) {
			barFormat.textFormat = new PointStyle();
		}
		// Only ever raises the group value, so explosions of 10 and 25 on different points leave
		// 25.
		if (barFormat.textFormat.value < val) {
			barFormat.textFormat.value = val;
		}
	}
}
