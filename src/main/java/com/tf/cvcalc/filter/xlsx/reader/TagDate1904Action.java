package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

class TagDate1904Action extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;
	
	TagDate1904Action(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	/**
	 * Overwrites any earlier setting, even when val is not true.
	 */
	public void start(String tagName, Attributes attrs) {
		boolean value = XlsxReadUtil.isTrue(attrs.getValue("val"));
		// the chart has no date system of its own: it is the book's (DATEMODE)
		drawingMLChartImporter.book.getFunctionTable().setDate1904(value);
	}
}
