/*
 * Converts a from or to column offset, given in EMU, into pixels, then rescales it to 1024ths of
 * the anchor column's width and stores it on the importer's shared property. It reads the column
 * index already held in that property (fromCol or toCol), so that index must be set before the
 * offset text arrives.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.vml.importer.CSS2UnitValue;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue.Unit;

class TagColOffAction extends StringTagAction {
	private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;
    
    /**
     * Pixel offset last parsed for the from anchor; set to zero when the text is not a number.
     */
    short colOffset1;
    
    short colOffset2;
    
	TagColOffAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
		this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
	}

	protected void handleString(String wordsString) {
		if (drawingMLSpreadsheetImporter.getParent().equals("from")) {
			try {
                colOffset1 = (short) CSS2UnitValue.toPixels(wordsString, Unit.emu);
			} catch (NumberFormatException e) {
                colOffset1 = 0;
			}
            
            short colWidth = drawingMLSpreadsheetImporter.sheet.getColumnModel().getScaledSize(drawingMLSpreadsheetImporter.property.fromCol, 1.0f);
            
            // A zero-width column leaves the stored offset unchanged, which avoids a division by
            // zero.
            if(colWidth != 0) {
                // Example: a 32-pixel offset in a 64-pixel column gives 32 * 1024 / 64 = 512,
                // which is half the column.
                short colOff = (short) (colOffset1 * 1024 / colWidth);
                drawingMLSpreadsheetImporter.property.fromColOff = colOff;
            }
		} else if (drawingMLSpreadsheetImporter.getParent().equals("to")) {
			try {
                colOffset2 = (short) CSS2UnitValue.toPixels(wordsString, Unit.emu);
			} catch (NumberFormatException e) {
                colOffset2 = 0;
			}
            
            short colWidth = drawingMLSpreadsheetImporter.sheet.getColumnModel().getScaledSize(drawingMLSpreadsheetImporter.property.toCol, 1.0f);
            
            if(colWidth != 0) {
                short colOff = (short) (colOffset2 * 1024 / colWidth);
                drawingMLSpreadsheetImporter.property.toColOff = colOff;
            }
		}
	}
}
