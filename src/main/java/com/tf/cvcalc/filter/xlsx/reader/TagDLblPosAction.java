/*
 * Sets the position of a data label for the latest series and does nothing for pivot charts. Under
 * dLbls it uses the label for the whole series, and under dLbl it uses the label for the current
 * data point. Either label is created with the default font and a flag record when absent. The val
 * keyword is then mapped to a numeric position, and the label gets a frame with no line, fill or
 * effect.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.AxisFormat;
import com.tf.cvchart.doc.ChartDataLabel;
import com.tf.cvchart.doc.rec.FlagRec;

import org.xml.sax.Attributes;

class TagDLblPosAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;
	
	TagDLblPosAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	public void start(String tagName, Attributes attrs) {
		if (!drawingMLChartImporter.axisInformation.isPivot) {
			ChartDataLabel label = null;
			if (drawingMLChartImporter.getParent().equals("dLbls")) {
				// A point index of -1 in findAxis asks for the label that covers the whole series.
				label = drawingMLChartImporter.chartDoc.findAxis(drawingMLChartImporter.chartDoc.countPlainEntries() - 1, -1);
				if (label == null) {
					label = new ChartDataLabel(drawingMLChartImporter.chartDoc);
					
					// Applies the default font and color.
					drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(label);
					
					// Applies flag record.
					label.position = new FlagRec();
					label.position.state = 4;
					// param1 holds the series index and param2 the point index, the same pair
					// passed to findAxis, so the new label matches that lookup.
					label.position.param1 = (short) (drawingMLChartImporter.chartDoc.countPlainEntries() - 1);
					label.position.param2 = -1;
					
					// Adds to the chart document.
					drawingMLChartImporter.chartDoc.addAxis(label);
				}
			} else if (drawingMLChartImporter.getParent().equals("dLbl")) {
				// The point index comes from the shared currentDataIdx, which must already be set
				// for this dLbl.
				label = drawingMLChartImporter.chartDoc.findAxis(drawingMLChartImporter.chartDoc.countPlainEntries() - 1, drawingMLChartImporter.axisInformation.currentDataIdx);
				if (label == null) {
					label = new ChartDataLabel(drawingMLChartImporter.chartDoc);
					
					// Applies the default font and color.
					drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(label);
					
					// Applies flag record.
					label.position = new FlagRec();
					label.position.state = 4;
					label.position.param1 = (short) (drawingMLChartImporter.chartDoc.countPlainEntries() - 1);
					label.position.param2 = drawingMLChartImporter.axisInformation.currentDataIdx;
					
					// Adds to the chart document.
					drawingMLChartImporter.chartDoc.addAxis(label);
				}
			} else {
				// Any other parent also skips the position and frame steps below.
				return;
			}
			
			String pos = attrs.getValue("val");
			// A missing val, or a keyword not listed below, sets no position.
			if (pos != null) {
				if (pos.equals("b")) {
					label.shape.setPosition((byte) 6);
				} else if (pos.equals("bestFit")) {
					label.shape.setPosition((byte) 9);
				} else if (pos.equals("ctr")) {
					label.shape.setPosition((byte) 3);
				} else if (pos.equals("inBase")) {
					label.shape.setPosition((byte) 4);
				} else if (pos.equals("inEnd")) {
					label.shape.setPosition((byte) 2);
				} else if (pos.equals("l")) {
					label.shape.setPosition((byte) 7);
				} else if (pos.equals("outEnd")) {
					label.shape.setPosition((byte) 1);
				} else if (pos.equals("r")) {
					label.shape.setPosition((byte) 8);
				} else if (pos.equals("t")) {
					label.shape.setPosition((byte) 5);
				}
			}
			
			// Gives the label a frame without line, fill or effect.
			label.textInfo = new AxisFormat(drawingMLChartImporter.chartDoc);
			// This replaces any frame that an existing label already had.
			drawingMLChartImporter.applyDefaultStyleNoLineNoFillNoEffectToFrame(label.textInfo);
		}
	}
}
