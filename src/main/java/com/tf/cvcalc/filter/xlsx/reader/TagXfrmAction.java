/*
 * Hands an element's start, text and end to the DrawingML import handler registered under the
 * DrawingML main namespace, and reports that namespace on every call, whichever namespace the
 * element was read under.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;

import org.xml.sax.Attributes;

class TagXfrmAction extends TagAction
{
    private DrawingMLImportHandler drawingImportHandler = null;
    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

    public TagXfrmAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter)
    {
        this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
        // The handler is looked up only once here, so addCustomHandler must have registered a
        // DrawingMLImportHandler for this URI before the action is built; otherwise the field is
        // null and every forwarded call fails.
        drawingImportHandler = (DrawingMLImportHandler) this.drawingMLSpreadsheetImporter.customHandlers.get("http://schemas.openxmlformats.org/drawingml/2006/main");
    }

    @Override
    public void start(String localName, Attributes atts)
    {
        drawingImportHandler.start("http://schemas.openxmlformats.org/drawingml/2006/main", localName, atts);
    }

    @Override
    public void characters(char[] chars, int start, int length)
    {
        drawingImportHandler.charactersForNsHandler(chars, start, length);
    }

    @Override
    public void end(String localName)
    {
        drawingImportHandler.end("http://schemas.openxmlformats.org/drawingml/2006/main", localName);
    }

}
