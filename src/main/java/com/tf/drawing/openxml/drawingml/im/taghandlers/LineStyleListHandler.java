/*
 * Collects a list of line styles. Each ln child is parsed by its own LinePropertiesHandler, and
 * when that element ends its DrawingMLCTLineProperties is passed to addLineStyle, in document
 * order.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineStyleList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * Line style list.
 */
public final class LineStyleListHandler extends DrawingMLTagHandler {
	public LineStyleListHandler(DrawingMLImportContext context) {
        super(context);
    }
	
    @Override
    public final void start(String name, Attributes atts) {
        super.start(name, atts);
        object = new DrawingMLCTLineStyleList();
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String tagName) {
        DrawingMLTagHandler ret = null;

        // Unlike the other handlers here, no flag guards this branch, so every ln child gets a
        // fresh handler; other tags get null.
        if (tagName.equals("ln")) {
            ret = new LinePropertiesHandler(getContext());
            ret.setParent(this);
        }

        return ret;
    }
    
    @Override
    public final void notifyElementEnd(String tagName, DrawingMLTagHandler lastHandler) {
        if (tagName.equals("ln")) {
            ((DrawingMLCTLineStyleList)object).addLineStyle(
            		(DrawingMLCTLineProperties)lastHandler.getObject());
        }
    }
}
