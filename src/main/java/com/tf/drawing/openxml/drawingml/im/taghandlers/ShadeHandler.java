/*
 * Reads a shade element whose one choice child is either a linear shade or a path shade. start
 * creates the result object and, for picture imports, a fill format context. getNewHandler creates
 * the handler for the first recognized child. notifyElementEnd then either merges that child's
 * fill format into this handler's context or stores the child's model object in the result,
 * depending on the import type.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLinearShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPathShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGShadeProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

public final class ShadeHandler extends NamedElementHandler {
    
    /**
     * Created in start only for PICTURE imports; the picture branch of notifyElementEnd merges
     * into it, and it stays null otherwise.
     */
    FillFormatContext fillFormat = null;
    
    /**
     * Set once the first lin or path handler is made; further choice children then get null.
     */
    private boolean childCreated;
    
    public ShadeHandler(DrawingMLImportContext context){
        super(context);
        childCreated = false;        
    }
    @Override
    public void start(String name, Attributes attributes) {        
        super.start(name, attributes);
        object = new DrawingMLEGShadeProperties();
        if (getContext().type == Type.PICTURE) {
            fillFormat = new FillFormatContext(); 
        }
    }
    @Override
    public DrawingMLTagHandler getNewHandler(String name) {
        if(childCreated) {
            return null;
        }    
        DrawingMLTagHandler leafHandler = null;
        if(name.equals("lin")){
            leafHandler = new LinearShadeHandler(getContext());
            leafHandler.setParent(this);
            childCreated = true;
            return leafHandler;
        }
        if(name.equals("path")){
            leafHandler = new PathShadePropertiesHandler(getContext());
            leafHandler.setParent(this);
            childCreated = true;
            return leafHandler;
        }
        // Names other than lin and path get no handler and leave childCreated false.
        return null;
    }
    @Override
    public void notifyElementEnd(String name, DrawingMLTagHandler child) {
        if (getContext().type == Type.PICTURE) {
            // Each branch merges the child's format context, which the linear handler exposes as
            // formatContext and the path handler as fillFormat.
            if (name.equals("lin")) {
                LinearShadeHandler e = (LinearShadeHandler) child;
                fillFormat.mergeFrom(e.formatContext);
            }
            if (name.equals("path")) {
                PathShadePropertiesHandler e = (PathShadePropertiesHandler) child;
                fillFormat.mergeFrom(e.fillFormat);
            }
        } else {
            // Other import types keep the child's model object, cast to match the handler created
            // for the same name.
            if(name.equals("lin")){
                LinearShadeHandler e = (LinearShadeHandler) child;
                ((DrawingMLEGShadeProperties) object).object = (DrawingMLCTLinearShadeProperties) e.getObject();
            }
            if(name.equals("path")){
                PathShadePropertiesHandler e = (PathShadePropertiesHandler) child;
                ((DrawingMLEGShadeProperties) object).object = (DrawingMLCTPathShadeProperties) e.getObject();
            }
        }
        // Called after the child's data has been taken.
        super.notifyElementEnd(name, child);
    }

}
