/*
 * Reads a line-join element whose single choice child is round, bevel or miter. start creates the
 * result object and, for picture imports, a line format context. getNewHandler creates a handler
 * for the first recognized child, and notifyElementEnd records the choice. In picture mode, the
 * choice becomes a numeric join style on the line format context. Other import types store a model
 * object for the join in the result.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineJoinBevel;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineJoinMiterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineJoinRound;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineJoinProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

public final class LineJoinHandler extends NamedElementHandler {
    /**
     * Exists only for PICTURE imports, and notifyElementEnd writes joinStyle into it.
     */
    LineFormatContext lineFormat = null;
    
    /**
     * Set with the first recognized child; only the constructor and getNewHandler write it, so one
     * instance handles one join choice.
     */
    private boolean childCreated;
    
    public LineJoinHandler(DrawingMLImportContext context){
        super(context);
        childCreated = false;        
    }
    @Override
    public void start(String name, Attributes attributes) {        
        super.start(name, attributes);
        object = new DrawingMLEGLineJoinProperties();
        if (getContext().type == Type.PICTURE) {
            lineFormat = new LineFormatContext(); 
        }
    }
    @Override
    public DrawingMLTagHandler getNewHandler(String name) {
        if (childCreated) {
            return null;
        }    
        DrawingMLTagHandler leafHandler = null;
        if(name.equals("round")){
            // round and bevel have no content to parse, so they share the generic empty handler;
            // only miter has a handler that reads properties of its own.
            leafHandler = new EmptyElementHandler(getContext());
            leafHandler.setParent(this);
            childCreated = true;
            return leafHandler;
        }
        if(name.equals("bevel")){
            leafHandler = new EmptyElementHandler(getContext());
            leafHandler.setParent(this);
            childCreated = true;
            return leafHandler;
        }
        if(name.equals("miter")){
            leafHandler = new LineJoinMiterPropertiesHandler(getContext());
            leafHandler.setParent(this);
            childCreated = true;
            return leafHandler;
        }
        // Any other name gets null and leaves childCreated false.
        return null;
    }
    @Override
    public void notifyElementEnd(String name, DrawingMLTagHandler child) {
        // Picture mode keeps only a number per join: round stores 2, bevel 0 and miter 1. The
        // properties parsed by the miter child handler are not read in this branch.
        if (getContext().type == Type.PICTURE) {
            if (name.equals("round")) {
                lineFormat.joinStyle = 2;
            }
            if (name.equals("bevel")) {
                lineFormat.joinStyle = 0;
            }
            if (name.equals("miter")) {
                lineFormat.joinStyle = 1;
            }
        } else {
            // Non-picture mode stores new round or bevel model objects, and for miter the object
            // built by its child handler, so miter properties are carried over only on this path.
            if(name.equals("round")){
                ((DrawingMLEGLineJoinProperties) object).object = new DrawingMLCTLineJoinRound();
            }
            if(name.equals("bevel")){
                ((DrawingMLEGLineJoinProperties) object).object = new DrawingMLCTLineJoinBevel();
            }
            if(name.equals("miter")){
                LineJoinMiterPropertiesHandler e = (LineJoinMiterPropertiesHandler) child;
                ((DrawingMLEGLineJoinProperties) object).object = (DrawingMLCTLineJoinMiterProperties) e.getObject();
            }
        }
        // Handed to the base class once the join has been recorded.
        super.notifyElementEnd(name, child);
    }

}
