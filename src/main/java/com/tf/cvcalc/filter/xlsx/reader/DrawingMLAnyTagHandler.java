/*
 * Tag handler for a drawing part that reacts only to chart elements. For each one it reads the id
 * attribute in the relationships namespace, falling back to a plain id. It registers that id with
 * the parent DrawingMLGeneralDrawingImporter. setParentImporter must be called before any chart
 * element arrives.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLAnyTagHandler extends DrawingMLTagHandler {
    DrawingMLGeneralDrawingImporter parentImporter;
    
    public DrawingMLAnyTagHandler(DrawingMLImportContext ctx) {
        super(ctx);
    }
    
    @Override
    public void end(String localName) {
        super.end(localName);
    }
    
    @Override
    public void start(String localName, Attributes attrs) {
        if (localName.equals("chart")) {
            String id = attrs.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
            if (id == null) {
                id = attrs.getValue("id");
            }
            // A chart element with neither attribute is skipped rather than registered.
            if (id != null) {
                parentImporter.registerImporter(id);
            }
        } else if (localName.equals("rId")) {
        }
    } 
    
    public void setParentImporter(DrawingMLGeneralDrawingImporter importer) {
        this.parentImporter = importer;
    }
}
