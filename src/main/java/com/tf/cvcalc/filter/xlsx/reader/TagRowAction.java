/*
 * Parses the text of a row element into the anchor row of the drawing being read. Under a "from"
 * parent it sets property.fromRow, under "to" property.toRow, and under any other parent it does
 * nothing. Text that is not an integer is logged, and the row stays as it was.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

class TagRowAction extends StringTagAction {
    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;
    
    TagRowAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter){
        this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
    }
    
    protected void handleString(String str) {
        try {
            if(drawingMLSpreadsheetImporter.getParent().equals("from")){
                drawingMLSpreadsheetImporter.property.fromRow = Integer.parseInt(str);
            }
            else if(drawingMLSpreadsheetImporter.getParent().equals("to")){
                drawingMLSpreadsheetImporter.property.toRow = Integer.parseInt(str);
            }
        } catch (NumberFormatException ex) {
            TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
        }
    }
}
