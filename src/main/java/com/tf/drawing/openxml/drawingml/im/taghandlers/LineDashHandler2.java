/*
 * Reads a line-dash element that holds one of two choice children, a preset dash or a custom
 * dash-stop list, and gives each its own child handler. start builds the result object and, for
 * picture imports, a line format context. getNewHandler creates the child handler, and
 * notifyElementEnd then folds the finished child's data into that context or into the result
 * object, depending on the import type. The calls must run in that order, because notifyElementEnd
 * reads state that start sets up.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDashStopList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetLineDashProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineDashProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

public final class LineDashHandler2 extends NamedElementHandler {
    /**
     * Created only when the import type is PICTURE and null otherwise, so only the picture branch
     * of notifyElementEnd reads it.
     */
    LineFormatContext lineFormat = null;
    
    /**
     * Set once the first recognized child handler is made. Only the constructor and getNewHandler
     * write it, so one instance accepts at most one choice child.
     */
    private boolean childCreated;
    
    public LineDashHandler2(DrawingMLImportContext context){
        super(context);
        childCreated = false;        
    }
    @Override
    public void start(String name, Attributes attributes) {
        super.start(name, attributes);
        // Each start call makes a fresh result object, and the non-picture branch of
        // notifyElementEnd fills its object field.
        object = new DrawingMLEGLineDashProperties();
        if (getContext().type == Type.PICTURE) {
            lineFormat = new LineFormatContext(); 
        }
    }
    @Override
    public DrawingMLTagHandler getNewHandler(String name) {
        // After one recognized choice child has been accepted, any further child name gets null
        // here.
        if(childCreated) {
            return null;
        }
        DrawingMLTagHandler leafHandler = null;
        if(name.equals("prstDash")){
            leafHandler = new LineDashHandler(getContext());
            leafHandler.setParent(this);
            childCreated = true;
            return leafHandler;
        }
        if(name.equals("custDash")) {
            leafHandler = new DashStopListHandler(getContext());
            leafHandler.setParent(this);
            childCreated = true;
            return leafHandler;
        }
        // Names other than prstDash and custDash get no handler and leave childCreated false.
        return null;
    }
    @Override
    public void notifyElementEnd(String name, DrawingMLTagHandler child) {
        // Picture imports merge the preset dash's line format into this handler's own context;
        // only prstDash is matched in this branch.
        if (getContext().type == Type.PICTURE) {
            if(name.equals("prstDash")){
                // The cast matches because getNewHandler created a LineDashHandler for this name.
                LineDashHandler e = (LineDashHandler) child;
                lineFormat.mergeFrom(e.lineFormatContext);
            }
        } else {
            // Other import types store the child's model object in the result, cast to match the
            // handler created for the same name.
            if(name.equals("prstDash")){
                LineDashHandler e = (LineDashHandler) child;
                ((DrawingMLEGLineDashProperties) object).object = (DrawingMLCTPresetLineDashProperties) e.getObject();
            }
            if(name.equals("custDash")){
                DashStopListHandler e = (DashStopListHandler) child;
                ((DrawingMLEGLineDashProperties) object).object = (DrawingMLCTDashStopList) e.getObject();
            }
        }
        // Called last, after the child's data has been taken.
        super.notifyElementEnd(name, child);
    }

}
