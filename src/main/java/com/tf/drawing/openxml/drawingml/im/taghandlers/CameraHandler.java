/*
 * Builds a camera model: start copies prst as a string and parses fov and zoom with their
 * simple-type parsers, each only when present. A single rot child is delegated to a
 * SphereCoordsHandler, and notifyElementEnd stores its model as the rotation.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCamera;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSphereCoords;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFOVAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

import org.xml.sax.Attributes;

public final class CameraHandler extends DrawingMLTagHandler {
    
    /**
     * Set when the first rot child gets a handler, so any later rot gets null from getNewHandler.
     */
    private boolean rotAdded = false;
    
    public CameraHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String uri, Attributes attrs) {
        super.start(uri, attrs);
        object = new DrawingMLCTCamera();
        // Absent attributes leave the model's own defaults untouched.
        String value = attrs.getValue("prst");
        
        if (value != null) {
            ((DrawingMLCTCamera) object).prst = value;
        }
        
        value = attrs.getValue("fov");
        
        if (value != null) {
            ((DrawingMLCTCamera) object).fov = DrawingMLSTFOVAngle.parse(value);
        }
        
        value = attrs.getValue("zoom");
        
        if (value != null) {
            ((DrawingMLCTCamera) object).zoom = DrawingMLSTPositivePercentage.parse(value);
        }
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String uri) {
        DrawingMLTagHandler handler = null;
        
        // Names other than rot get no handler.
        if (uri.equals("rot")) {
            if (!rotAdded) {
                handler = new SphereCoordsHandler(getContext());
                handler.setParent(this);
                rotAdded = true;
            }
        }
        
        return handler;
    }

    @Override
    public final void notifyElementEnd(String uri, DrawingMLTagHandler handler) {
        // The cast relies on getNewHandler having built a SphereCoordsHandler for rot.
        if (uri.equals("rot")) {
            ((DrawingMLCTCamera) object).rot = (DrawingMLCTSphereCoords) handler.getObject();
        }
    }
}
