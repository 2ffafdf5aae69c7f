package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.AxisFormat;
import com.tf.cvchart.doc.ChartDataTable;
import com.tf.cvchart.doc.GeometryMath;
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
		ChartDataTable dataTableDoc = new ChartDataTable(drawingMLChartImporter.chartDoc);
		drawingMLChartImporter.chartDoc.wall = dataTableDoc;
		
		// Adds style to the header block.
		ChartModel headerModel = dataTableDoc.legend;
		
		drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(headerModel.subRecord);
		
		headerModel.plotRecord.flags = (byte)0x3f;
		
		headerModel.plotRecord.kind = 1;
		headerModel.plotRecord.tag = 7;
		headerModel.plotRecord.setMarked(true);
		
		headerModel.layoutRecord.left = 3;
		
		// Styles the header block using the default style. 
		dataTableDoc.header.setLocked(false);
		dataTableDoc.header.setEnabled(false);
		dataTableDoc.header.setVisible(false);
		dataTableDoc.header.options = GeometryMath.combineFlags(dataTableDoc.header.options, (short) 8, false);
		
		// Applies a certain default record.
		dataTableDoc.legend.subRecord.shape.setOptions((short) 48);
		
		// Frame of the data table.
		headerModel.frameFormat = new AxisFormat(drawingMLChartImporter.chartDoc);
		// The frame takes the chart style's default line, while its border record is hidden with
		// pattern 0 and colour index 0x39.
		drawingMLChartImporter.applyDefaultLineStyleToFloorNChartAreaNDataTable(drawingMLChartImporter.chartDoc.getDrawingStyleOrDefault(), headerModel.frameFormat.styleRecord, true);
		headerModel.frameFormat.borderRecord.enabled = false;
		headerModel.frameFormat.borderRecord.rowSpan = 0;
		headerModel.frameFormat.borderRecord.colSpan = 0x39;
	}
}
