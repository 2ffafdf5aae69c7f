/*
 * Copies the lock and print settings of a client data element onto the importer's current shape as
 * boolean properties. Each attribute is handled on its own, and a missing one leaves that property
 * unchanged.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.IShape;

import org.xml.sax.Attributes;

/**
 * tag action for clientData object.
 */
class TagClientDataAction extends TagAction {

    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;
    TagClientDataAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
        this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
    }

    @Override
    public void start(String name, Attributes attr) {
        // Reused for both attributes; it holds the converted value of whichever attribute is being
        // handled.
        boolean excelAble;
        // CLIENT_DATA_ID_EXCEL_ABLE
        if (attr.getValue("fLocksWithSheet") != null) {
            // The importer converts the XML Schema boolean text, and the result goes into
            // BOOL_PROP_14.
            excelAble = this.drawingMLSpreadsheetImporter.convertXMLSchemaBooleanToBoolean(attr.getValue("fLocksWithSheet"));
            this.drawingMLSpreadsheetImporter.shape.setBooleanProperty(IShape.BOOL_PROP_14, excelAble);
        }
        
        // CLIENT_DATA_ID_PRINT_SHEET
        if (attr.getValue("fPrintsWithSheet") != null) {
            // The print setting goes into BOOL_PROP_15 in the same way.
            excelAble = this.drawingMLSpreadsheetImporter.convertXMLSchemaBooleanToBoolean(attr.getValue("fPrintsWithSheet"));
            this.drawingMLSpreadsheetImporter.shape.setBooleanProperty(IShape.BOOL_PROP_15, excelAble);
        }
    }
    
    /**
     * Everything is set from the attributes in start, so closing the element needs no work.
     */
    @Override
    public void end(String name) {
        
    }
}
