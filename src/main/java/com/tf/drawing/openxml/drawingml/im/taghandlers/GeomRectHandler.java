/*
 * Reads a geometry rectangle element's l, t, r and b attributes into a DrawingMLCTGeomRect,
 * parsing each one that is present with DrawingMLSTAdjCoordinate.parse.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomRect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

import org.xml.sax.Attributes;

/**
 * XML Parsing handler for rectangle
 */
public final class GeomRectHandler extends DrawingMLTagHandler {

    public GeomRectHandler(DrawingMLImportContext pContext) {
    	super(pContext);
    }
    
    @Override
    public final void start(String currentName, Attributes atts)
    {
    	super.start(currentName, atts);
    	
        object = new DrawingMLCTGeomRect();
        // Each edge is optional and checked on its own. An absent attribute leaves that model
        // field at its default, so a rectangle can carry any subset of the four edges, for example
        // only l and r.
        if (atts.getValue("l") != null) {
            ((DrawingMLCTGeomRect)object).l = DrawingMLSTAdjCoordinate.parse(atts.getValue("l"));
        }
        if (atts.getValue("t") != null) {
            ((DrawingMLCTGeomRect)object).t = DrawingMLSTAdjCoordinate.parse(atts.getValue("t"));
        }
        if (atts.getValue("r") != null) {
            ((DrawingMLCTGeomRect)object).r = DrawingMLSTAdjCoordinate.parse(atts.getValue("r"));
        }
        if (atts.getValue("b") != null) {
            ((DrawingMLCTGeomRect)object).b = DrawingMLSTAdjCoordinate.parse(atts.getValue("b"));
        }
    }
}
