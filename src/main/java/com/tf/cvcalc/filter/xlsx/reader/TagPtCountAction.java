/*
 * Stores the point count from a ptCount element on the last plain entry, choosing the target field
 * by the element name four entries from the end of the importer's trace.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} implementation of &lt;ptCount&gt; tag.<br>
 * Gets number of points in a series.
 * 
 */
class TagPtCountAction extends TagAction {

	/** Root importer */
	private final DrawingMLChartImporter drawingMLChartImporter;

	/** Constructor */
	TagPtCountAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	/**
	 * Get number of point.
	 */
	@Override
	public void start(String name, Attributes attrs) {

		short val = 0;
		try {
			val = Short.parseShort(attrs.getValue("val"));
		} catch (NumberFormatException e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			// A missing or unparsable val is traced and nothing is stored.
			return;
		}

		// With fewer than four trace entries there is no index to inspect, so the count is
		// dropped.
		if (drawingMLChartImporter.trace.size() >= 4) {
			// For a trace ending in bubbleSize, numRef, numCache, ptCount, the entry at size - 4
			// is bubbleSize.
			if (((String) drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 4)).equals("bubbleSize")) {
				drawingMLChartImporter.chartDoc.getPlainEntry(drawingMLChartImporter.chartDoc.countPlainEntries() - 1).info.bubbleSizeCount = val;
			} else if (((String) drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 4)).equals("val") || ((String) drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 4)).equals("yVal")) {
				// A val or yVal count sets valueCount and categoryCount to the same number.
				drawingMLChartImporter.chartDoc.getPlainEntry(drawingMLChartImporter.chartDoc.countPlainEntries() - 1).info.valueCount = val;
			    drawingMLChartImporter.chartDoc.getPlainEntry(drawingMLChartImporter.chartDoc.countPlainEntries() - 1).info.categoryCount = val;
			}
		}
	}
}
