/*
 * Parses the doughnut hole size from the val attribute and writes it to the columns field of the
 * chart type record of the newest series in the current chart group, chosen through the importer's
 * axis information.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.cvchart.doc.ChartGroup2;
import com.tf.cvchart.doc.rec.charttype.ChartTypeSeriesRecord;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} implementation of &lt;holeSize&gt; tag of a doughnut chart: the size of its
 * hole in percent of the chart, kept beside the first slice angle in the pie chart record.
 */
class TagHoleSizeAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;
	
	TagHoleSizeAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	/**
	 * A missing or non-numeric val is traced and ignored.
	 */
	public void start(String tagName, Attributes attrs) { 
		// Zero is never stored: a failed parse returns before val is read.
		short val = 0;
		try {
			// Values outside the short range, such as 40000, throw NumberFormatException and take
			// the traced path, as a missing val does.
			val = Short.parseShort(attrs.getValue("val"));
		} catch (NumberFormatException e) {
			TFLog.trace(Category.CALC, e.getMessage(), e);
			return;
		}
		// The hole size (percent of the doughnut) goes to the last series of the current chart group, whose chartType must be a
		// ChartTypeSeriesRecord or the cast throws.
		ChartGroup2 chartGroup = drawingMLChartImporter.chartDoc.getGroup((int)drawingMLChartImporter.axisInformation.currentChartGroupIndex);
		((ChartTypeSeriesRecord)(chartGroup.getSeries(chartGroup.series.size() - 1).chartType)).columns = val;
	}
}
