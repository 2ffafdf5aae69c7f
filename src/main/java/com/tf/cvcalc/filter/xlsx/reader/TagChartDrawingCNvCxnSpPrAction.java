/*
 * Forwards the start, text and end of a chart drawing's cNvCxnSpPr, with the DrawingML main
 * namespace URI added, to the DrawingML handler held by the importer. The handler sees the whole
 * element just as if it had parsed it itself.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;

import org.xml.sax.Attributes;

/**
 * Tag action for the cNvCxnSpPr element of a chart drawing: the element and its content are DrawingML,
 * so they are handed to the chart drawing's DrawingML handler.
 */
class TagChartDrawingCNvCxnSpPrAction extends TagAction {

    private final DrawingMLImportHandler drawingImportHandler;

    TagChartDrawingCNvCxnSpPrAction(DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
        // The lookup happens when this action is built, so the importer's customHandlers must hold
        // the handler for the main namespace before then.
        this.drawingImportHandler = (DrawingMLImportHandler) drawingMLChartDrawingImporter.customHandlers
                .get("http://schemas.openxmlformats.org/drawingml/2006/main");
    }

    @Override
    public void start(String localName, Attributes atts) {
        // The namespace is supplied here because start receives only the local name.
        drawingImportHandler.start("http://schemas.openxmlformats.org/drawingml/2006/main", localName, atts);
    }

    @Override
    public void characters(char[] chars, int start, int length) {
        // Character data is forwarded unchanged and needs no namespace.
        drawingImportHandler.charactersForNsHandler(chars, start, length);
    }

    @Override
    public void end(String localName) {
        drawingImportHandler.end("http://schemas.openxmlformats.org/drawingml/2006/main", localName);
    }
}
