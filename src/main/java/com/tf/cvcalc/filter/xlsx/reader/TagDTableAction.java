package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.AxisFormat;
import com.tf.cvchart.doc.ChartHeaderBlock;
import com.tf.cvchart.doc.ChartModel;

import org.xml.sax.Attributes;

class TagDTableAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;
	
	TagDTableAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	/**
	 * Each dTable replaces the chart's header block with a new one, so settings from an earlier
	 * one are lost.
	 */
	public void start(String tagName, Attributes attrs) {
		// Creates documents for the data table.
		ChartHeaderBlock dataTableDoc = new ChartHeaderBlock(drawingMLChartImporter.chartDoc);
		drawingMLChartImporter.chartDoc.header = dataTableDoc;
		
		// Adds style to the header block.
		ChartModel headerModel = dataTableDoc.plotArea;
		
		drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(headerModel.subRecord);
		
		headerModel.plotRecord.options = (byte)0x3f;
		
		headerModel.plotRecord.mode = 1;
		headerModel.plotRecord.style = 7;
		headerModel.plotRecord.setVisibleFlag(true);
		
		headerModel.layoutRecord.layoutMode = 3;
		
		// Styles the header block using the default style. 
		dataTableDoc.headerRecord.setLocked(false);
		dataTableDoc.headerRecord.setEnabled(false);
		dataTableDoc.headerRecord.setVisible(false);
		dataTableDoc.headerRecord.setAutoFormat(false);
		
		// Applies a certain default record.
		dataTableDoc.plotArea.subRecord.record.setOptions((short) 48);
		
		// Frame of the data table.
		headerModel.frameFormat = new AxisFormat(drawingMLChartImporter.chartDoc);
		// The frame takes the chart style's default line, while its border record is hidden with
		// startIndex 0 and count 0x39.
		drawingMLChartImporter.applyDefaultLineStyleToFloorNChartAreaNDataTable(drawingMLChartImporter.chartDoc.getChartStyle(), headerModel.frameFormat.styleRecord, true);
		headerModel.frameFormat.borderRecord.visible = false;
		headerModel.frameFormat.borderRecord.startIndex = 0;
		headerModel.frameFormat.borderRecord.count = 0x39;
	}
}
