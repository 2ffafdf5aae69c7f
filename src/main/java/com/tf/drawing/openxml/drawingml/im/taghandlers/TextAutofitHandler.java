/*
 * Reads a text autofit element whose one choice child is no autofit, normal autofit or shape
 * autofit. start creates the result object, and getNewHandler makes a handler for the first
 * recognized child. notifyElementEnd then puts the matching model object in the result.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextNoAutofit;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextNormalAutofit;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextShapeAutofit;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextAutofit;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

public final class TextAutofitHandler extends NamedElementHandler {
    /**
     * Set with the first accepted child, so any later autofit choice gets null.
     */
    private boolean childCreated;
    
    public TextAutofitHandler(DrawingMLImportContext context){
        super(context);
        childCreated = false;        
    }
    @Override
    public void start(String name, Attributes attributes) {
        super.start(name, attributes);
        object = new DrawingMLEGTextAutofit(); 
    }
    @Override
    public DrawingMLTagHandler getNewHandler(String name) {
        if(childCreated) {
            return null;
        }        
        DrawingMLTagHandler leafHandler = null;
        if(name.equals("noAutofit")){
            // noAutofit and spAutoFit carry no parsed content, so both use the generic empty
            // handler; only normAutofit has a handler of its own.
            leafHandler = new EmptyElementHandler(getContext());
            leafHandler.setParent(this);
            childCreated = true;
            return leafHandler;
        }
        if(name.equals("normAutofit")){
            leafHandler = new NormalAutofitHandler(getContext());
            leafHandler.setParent(this);
            childCreated = true;
            return leafHandler;
        }
        if(name.equals("spAutoFit")){
            leafHandler = new EmptyElementHandler(getContext());
            leafHandler.setParent(this);
            childCreated = true;
            return leafHandler;
        }
        // Unrecognized names get null and leave childCreated false.
        return null;
    }
    @Override
    public void notifyElementEnd(String name, DrawingMLTagHandler child) {
        // For the two empty choices, a new model object is created here from the name alone;
        // normAutofit instead takes the object its handler built.
        if(name.equals("noAutofit")){
            ((DrawingMLEGTextAutofit) object).object = new DrawingMLCTTextNoAutofit();
        }
        if(name.equals("normAutofit")){
            NormalAutofitHandler e = (NormalAutofitHandler) child;
            ((DrawingMLEGTextAutofit) object).object = (DrawingMLCTTextNormalAutofit) e.getObject();
        }
        if(name.equals("spAutoFit")){
            ((DrawingMLEGTextAutofit) object).object = new DrawingMLCTTextShapeAutofit();
        }
        // Called after the result has been set.
        super.notifyElementEnd(name, child);
    }

}
