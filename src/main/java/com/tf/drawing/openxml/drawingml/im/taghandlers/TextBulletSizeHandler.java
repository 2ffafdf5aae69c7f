/*
 * Reads a bullet size element whose one choice child keeps the text size, gives a percentage or
 * gives a point size. start creates the result object, and getNewHandler creates the handler for
 * the first recognized child. notifyElementEnd then stores the matching model object in the
 * result.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletSizeFollowText;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletSizePercent;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletSizePoint;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextBulletSize;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

public final class TextBulletSizeHandler extends NamedElementHandler {
    /**
     * Set once the first size choice gets a handler; only the constructor and getNewHandler write
     * it, so later choices get null.
     */
    private boolean childCreated;
    
    public TextBulletSizeHandler(DrawingMLImportContext context){
        super(context);
        this.childCreated = false;
    }
    @Override
    public void start(String name, Attributes attributes) {
        super.start(name, attributes);
        object = new DrawingMLEGTextBulletSize();
    }
    @Override
    public DrawingMLTagHandler getNewHandler(String name) {
        if(childCreated) {
            return null;
        }    
        DrawingMLTagHandler leafHandler = null;
        if(name.equals("buSzTx")){
            // buSzTx carries no data, so the generic empty handler is used.
            leafHandler = new EmptyElementHandler(getContext());
            leafHandler.setParent(this);
            childCreated = true;
            return leafHandler;
        }
        if(name.equals("buSzPct")){
            // Percent and point sizes each have a dedicated handler that builds its own model
            // object.
            leafHandler = new TextBulletSizePercentHandler(getContext());
            leafHandler.setParent(this);
            childCreated = true;
            return leafHandler;
        }
        if(name.equals("buSzPts")){
            leafHandler = new TextBulletSizePointHandler(getContext());
            leafHandler.setParent(this);
            childCreated = true;
            return leafHandler;
        }
        // Any other name gets no handler and leaves childCreated false.
        return null;
    }
    @Override
    public void notifyElementEnd(String name, DrawingMLTagHandler child) {
        // A follow-text size object is built here from the name alone. The percent and point
        // choices instead take the objects their handlers built, cast to match the handler created
        // for each name.
        if(name.equals("buSzTx")){
            ((DrawingMLEGTextBulletSize) object).object = new DrawingMLCTTextBulletSizeFollowText();
        }
        if(name.equals("buSzPct")){
            TextBulletSizePercentHandler e = (TextBulletSizePercentHandler) child;
            ((DrawingMLEGTextBulletSize) object).object = (DrawingMLCTTextBulletSizePercent) e.getObject();
        }
        if(name.equals("buSzPts")){
            TextBulletSizePointHandler e = (TextBulletSizePointHandler) child;
            ((DrawingMLEGTextBulletSize) object).object = (DrawingMLCTTextBulletSizePoint) e.getObject();
        }
        // Called after the result has been set.
        super.notifyElementEnd(name, child);
    }

}
