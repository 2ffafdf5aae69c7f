/*
 * Parses a lighting rig element into a DrawingMLCTLightRig. start stores the rig and dir
 * attributes as raw strings. One rot child is parsed by a SphereCoordsHandler, and
 * notifyElementEnd sets that handler's result as the rig's rotation.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLightRig;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSphereCoords;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * Lighting rig effect
 */
public final class LightRigHandler extends DrawingMLTagHandler {
	public LightRigHandler(DrawingMLImportContext context) {
		super(context);
	}
	
	@Override
    public final void start(String name, Attributes atts) {
        super.start(name, atts);
        object = new DrawingMLCTLightRig();
        
        // Both attributes are kept as text without validation, and absent ones leave the fields
        // unset.
        String value = atts.getValue("rig");
        if (value != null) {
        	((DrawingMLCTLightRig)object).rig = value;
        }
        value = atts.getValue("dir");
        if (value != null) {
        	 ((DrawingMLCTLightRig)object)	.dir = value;
        }
	}

    private boolean rotAdded = false;
    
    @Override
    public final DrawingMLTagHandler getNewHandler(String tagName) {
    	SphereCoordsHandler ret = null;

        // Only the first rot child gets a handler; any other tag, or a repeated rot, yields null.
        if (tagName.equals("rot") && !rotAdded) {
            ret = new SphereCoordsHandler(getContext());
            ret.setParent(this);
            rotAdded = true;
        }

        return ret;
    }

    @Override
    public final void notifyElementEnd(String tagName, DrawingMLTagHandler lastHandler) {
        if (tagName.equals("rot")) {
        	((DrawingMLCTLightRig)object).rot = (DrawingMLCTSphereCoords)lastHandler.getObject();
        }
    }
}
