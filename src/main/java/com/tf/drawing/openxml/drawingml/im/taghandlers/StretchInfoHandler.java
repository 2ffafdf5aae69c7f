/*
 * Builds stretch info for a fill from its element and accepts only the first fillRect child.
 * getNewHandler gives that child a RelativeRectHandler linked to this handler, and
 * notifyElementEnd stores the resulting relative rectangle on the DrawingMLCTStretchInfoProperties
 * model.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStretchInfoProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class StretchInfoHandler extends DrawingMLTagHandler {
	/**
	 * Becomes true after the first fillRect child, so a second fillRect or any other child name
	 * gets null from getNewHandler.
	 */
	private boolean fillRectAdded;

    public StretchInfoHandler(DrawingMLImportContext context) {
        super(context);
        
        fillRectAdded = false;
    }

    @Override
    public final void start(String name, Attributes attributes) {
        super.start(name, attributes);
        this.object = new DrawingMLCTStretchInfoProperties();
        
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String name) {
        DrawingMLTagHandler res = null;
        
        if(name.equals("fillRect") && !fillRectAdded) {
        	RelativeRectHandler relativeRectHandler = new RelativeRectHandler(getContext());
            res = relativeRectHandler;
            // The parent link ties the child to this handler, whose notifyElementEnd expects its
            // end under the name fillRect.
            res.setParent(this);
            fillRectAdded = true;
        }

        return res;
    }

    @Override
    public final void notifyElementEnd(String name, DrawingMLTagHandler childHandler) {
        if(name.equals("fillRect")) {
            ((DrawingMLCTStretchInfoProperties)object).fillRect = (DrawingMLCTRelativeRect) childHandler.getObject();
        }
    }

}
