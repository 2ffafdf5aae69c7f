/*
 * Reads the cx and cy sizes of an ext element, given in EMU, into the shape property's extX and
 * extY in twips.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.vml.importer.CSS2UnitValue;

import org.xml.sax.Attributes;

class TagExtAction extends TagAction {
	private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;
	
	TagExtAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
		this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
	}

	public void start(String name, Attributes attrs) {
		// An ext inside extLst is not handled as a size element, so nothing is read from it.
		if (drawingMLSpreadsheetImporter.getParent().equals("extLst")) {
			return;
		}
		try {
			drawingMLSpreadsheetImporter.property.extX = (int) CSS2UnitValue.toTwips(attrs.getValue("cx"), CSS2UnitValue.Unit.emu);
		} catch (NumberFormatException e) {
			// Each dimension falls back to zero separately, so a bad cx does not stop cy from
			// being read.
			drawingMLSpreadsheetImporter.property.extX = 0;
		}
		try {
			drawingMLSpreadsheetImporter.property.extY = (int) CSS2UnitValue.toTwips(attrs.getValue("cy"), CSS2UnitValue.Unit.emu);
		} catch (NumberFormatException e) {
			drawingMLSpreadsheetImporter.property.extY = 0;
		}
	}
}
