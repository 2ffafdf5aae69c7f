/*
 * Passes a text body element and its text to the DrawingML handler registered for the main
 * namespace. The handler is looked up once when the action is built and used by start, characters
 * and end.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;

import org.xml.sax.Attributes;

/**
 * tag action for TXBODY object.
 */
class TagChartDrawingTxBodyAction extends TagAction {

    private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;
    /**
     * The delegate that does the work; it stays fixed for the life of the action.
     */
    private DrawingMLImportHandler drawingImportHandler = null;
    public TagChartDrawingTxBodyAction(DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
        this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
        // Fetched by the DrawingML main namespace key, so that handler must already be among the
        // importer's custom handlers.
        this.drawingImportHandler = (DrawingMLImportHandler)this.drawingMLChartDrawingImporter.customHandlers.get("http://schemas.openxmlformats.org/drawingml/2006/main");
    }

    @Override
    public void start(String name, Attributes attr) {
        // Every element is passed on under the main namespace, whatever the prefix in the file.
        drawingImportHandler.start("http://schemas.openxmlformats.org/drawingml/2006/main", name, attr);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        //buffer setting.
        drawingImportHandler.charactersForNsHandler(ch, start, length);
    }
    
    @Override
    public void end(String name) {
        // Closing is passed on too, so the delegate sees each start matched by an end.
        drawingImportHandler.end("http://schemas.openxmlformats.org/drawingml/2006/main", name);
    }
}
