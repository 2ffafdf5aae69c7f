/*
 * Fallback tag handler for drawing elements with no dedicated handler. Each start element is only
 * logged, and end elements are ignored. getNewHandler returns this same instance, so every nested
 * element of an unknown subtree is consumed by it. The archive and the parent importer are kept
 * through setters.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import java.util.zip.ZipFile;

import org.xml.sax.Attributes;

public class DrawingMLCTTagGeneralHandler extends DrawingMLTagHandler {
    ZipFile archive;
    DrawingMLSpreadsheetImporter parentImporter;

    public DrawingMLCTTagGeneralHandler(DrawingMLImportContext ctx) {
        super(ctx);
    }
    
    public void setArchive(ZipFile zipFile) {
        archive = zipFile;
    }
    
    public void setParentImporter(DrawingMLSpreadsheetImporter importer) {
        parentImporter = importer;
    }
    
    @Override
    public void start(String localName, Attributes attrs) {
        TFLog.trace(TFLog.Category.CALC, localName + " handler doesn't exist.");
    }

    @Override
    public void end(String localName) {
    }
    
    @Override
    public DrawingMLTagHandler getNewHandler(String localName) {
        return this;
    }
}
