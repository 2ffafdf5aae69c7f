/*
 * Turns the text of a row-offset element into an offset within the anchor row, measured in 256ths
 * of that row's height. The text is converted with CSS2UnitValue and narrowed to a short. The
 * height of the anchor row stored by TagRowAction is taken in pixels and converted to twips. The
 * scaled ratio goes into fromRowOff or toRowOff, according to the parent element.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.spreadsheet.doc.util.Units;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue;

class TagRowOffAction extends StringTagAction {
    /**
     * Last raw offsets read for the from and to anchors; unparseable text resets them to 0.
     */
    short rowOffset1;
    short rowOffset2;
    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;
    
    TagRowOffAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter){
        this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
    }
    
    protected void handleString(String str) {
        if(drawingMLSpreadsheetImporter.getParent().equals("from")){
            try {
                rowOffset1 = (short)CSS2UnitValue.convert(str, CSS2UnitValue.Unit.emu);
            } catch (NumberFormatException ee) {
                rowOffset1 = 0;
            }
            // Reads property.fromRow, so the row must already be stored for this anchor; otherwise
            // the height of a different row is used.
            int rowH = Units.pixelsToTwips(drawingMLSpreadsheetImporter.sheet.getRowHeightPx(drawingMLSpreadsheetImporter.property.fromRow, 1.0F, true));
            
            if (rowH != 0) {
                // Computed in int before narrowing: an offset of 150 in a row 300 twips high gives
                // 150 * 256 / 300 = 128, half the row. A zero-height row leaves fromRowOff
                // unchanged instead of dividing by zero.
                short off = (short)(rowOffset1 * 256 / rowH);
                drawingMLSpreadsheetImporter.property.fromRowOff = off;
            }
        }
        else if(drawingMLSpreadsheetImporter.getParent().equals("to")){
            try {
                rowOffset2 = (short)CSS2UnitValue.convert(str, CSS2UnitValue.Unit.emu);
            } catch (NumberFormatException ee) {
                rowOffset2 = 0;
            }
            int rowH = Units.pixelsToTwips(drawingMLSpreadsheetImporter.sheet.getRowHeightPx(drawingMLSpreadsheetImporter.property.toRow, 1.0F, true));
            
            if (rowH != 0) {
                short off = (short)(rowOffset2 * 256 / rowH);
                drawingMLSpreadsheetImporter.property.toRowOff = off;
            }
        }
    }
}
