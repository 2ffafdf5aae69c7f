/*
 * Reads a bullet color element whose one choice child either says bullets follow the text color or
 * gives an explicit color. start creates the result object, and getNewHandler makes the handler
 * for the first recognized child. notifyElementEnd then stores a follow-text object or the parsed
 * color in the result.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletColorFollowText;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextBulletColor;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

public final class TextBulletColorHandler extends NamedElementHandler {
    /**
     * Set when buClrTx or buClr first gets a handler, so later choices get null.
     */
    private boolean childCreated;
    
    public TextBulletColorHandler(DrawingMLImportContext context){
        super(context);
        childCreated = false;        
    }
    @Override
    public void start(String name, Attributes attributes) {
        super.start(name, attributes);
        object = new DrawingMLEGTextBulletColor();
    }
    @Override
    public DrawingMLTagHandler getNewHandler(String name) {
        if(childCreated) {
            return null;
        }    
        DrawingMLTagHandler leafHandler = null;
        if(name.equals("buClrTx")){
            // buClrTx has no content, so a generic empty handler is enough, and notifyElementEnd
            // builds the model object from the name alone.
            leafHandler = new EmptyElementHandler(getContext());
            leafHandler.setParent(this);
            childCreated = true;
            return leafHandler;
        }
        if(name.equals("buClr")){
            leafHandler = new ColorHandler(getContext());
            leafHandler.setParent(this);
            childCreated = true;
            return leafHandler;
        }
        // Any other name gets no handler.
        return null;
    }
    @Override
    public void notifyElementEnd(String name, DrawingMLTagHandler child) {
        if(name.equals("buClrTx")){
            ((DrawingMLEGTextBulletColor) object).object = new DrawingMLCTTextBulletColorFollowText();
        }
        if(name.equals("buClr")){
            // ColorHandler's result is cast to the color model, which matches the handler made for
            // buClr.
            ColorHandler e = (ColorHandler) child;
            ((DrawingMLEGTextBulletColor) object).object = (DrawingMLCTColor) e.getObject();
        }
        // Base handling follows once the result has been set.
        super.notifyElementEnd(name, child);
    }

}
