/*
 * Parses the column index text of a from or to anchor element into the importer's shared shape
 * property, choosing fromCol or toCol by the name of the current parent element.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;

class TagColAction extends StringTagAction {
	private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;
	
	TagColAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
		this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
	}

	protected void handleString(String value) {
		try {
			if (drawingMLSpreadsheetImporter.getParent().equals("from")) { 
				drawingMLSpreadsheetImporter.property.fromCol = Integer.parseInt(value);
			} else if (drawingMLSpreadsheetImporter.getParent().equals("to")) {
				drawingMLSpreadsheetImporter.property.toCol = Integer.parseInt(value);
			}
		} catch (NumberFormatException e) {
			// A non-numeric value is only traced, so the column index stored earlier stays as it
			// was.
			TFLog.trace(Category.CALC, e.getMessage(), e);
		}
	}
}
