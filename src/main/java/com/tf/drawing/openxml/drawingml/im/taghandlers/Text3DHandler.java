/*
 * Reads a text 3D element whose one choice child is either a 3D shape or flat text. start creates
 * the result object, getNewHandler creates the handler for the first recognized child, and
 * notifyElementEnd stores that child's model object in the result. There is no picture-specific
 * path here, unlike the line and shade handlers.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFlatText;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShape3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGText3D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

public final class Text3DHandler extends NamedElementHandler {
    /**
     * Set when the first sp3d or flatTx handler is made; only the constructor and getNewHandler
     * write it, so later children get null.
     */
    private boolean childCreated;
    
    public Text3DHandler(DrawingMLImportContext context){
        super(context);
        childCreated = false;        
    }
    @Override
    public void start(String name, Attributes attributes) {        
        super.start(name, attributes);
        object = new DrawingMLEGText3D();
    }
    @Override
    public DrawingMLTagHandler getNewHandler(String name) {
        if(childCreated) {
            return null;
        }    
        DrawingMLTagHandler leafHandler = null;
        if(name.equals("sp3d")){
            leafHandler = new Shape3DTagHandler(getContext());
            leafHandler.setParent(this);
            childCreated = true;
            return leafHandler;
        }
        if(name.equals("flatTx")){
            leafHandler = new FlatTextHandler(getContext());
            leafHandler.setParent(this);
            childCreated = true;
            return leafHandler;
        }
        // Any other name gets no handler.
        return null;
    }
    @Override
    public void notifyElementEnd(String name, DrawingMLTagHandler child) {
        // The cast matches the handler type getNewHandler created for each name, so the result
        // holds either a shape 3D object or a flat text object.
        if(name.equals("sp3d")){
            Shape3DTagHandler e = (Shape3DTagHandler) child;
            ((DrawingMLEGText3D) object).object = (DrawingMLCTShape3D) e.getObject();
        }
        if(name.equals("flatTx")){
            FlatTextHandler e = (FlatTextHandler) child;
            ((DrawingMLEGText3D) object).object = (DrawingMLCTFlatText) e.getObject();
        }
        // Base handling runs after the result has been set.
        super.notifyElementEnd(name, child);
    }

}
