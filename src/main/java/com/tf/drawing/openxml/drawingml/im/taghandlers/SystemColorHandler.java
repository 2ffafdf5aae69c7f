/*
 * Reads a system color element together with any number of color transform children. start always
 * stores val and lastClr on a DrawingMLCTSystemColor model. In picture imports it also resolves
 * val through SystemColorTable into an RGB base color on a ColorContext, and each transform's
 * picture context is merged into that context as the transform ends. In other imports, each
 * transform model is appended to the model's list instead.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.SystemColorTable;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSystemColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTHexBinary3;

import java.awt.Color;

import org.xml.sax.Attributes;

public final class SystemColorHandler extends DrawingMLTagHandler {
	
	/**
	 * Non-null only in picture imports, where it collects the base color and every transform.
	 */
	ColorContext pictureContext = null;

    public SystemColorHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String name, Attributes attributes) {
        super.start(name, attributes);
        this.object = new DrawingMLCTSystemColor();
        
        String s;
        if ((s = attributes.getValue("val")) != null) ((DrawingMLCTSystemColor) this.object).val = s;
        if ((s = attributes.getValue("lastClr")) != null) ((DrawingMLCTSystemColor) this.object).lastClr = DrawingMLSTHexBinary3.parse(s);
        
        if( getContext().type == DrawingMLImportContext.Type.PICTURE ){
        	pictureContext = new ColorContext();
        	
        	if( ((DrawingMLCTSystemColor)this.object).val != null ){
        		// The table lookup result goes to java.awt.Color's single-int RGB constructor and
        		// is wrapped as an MSOColor, and without val the base color is left unset.
        		pictureContext.baseColor = new MSOColor( new Color( SystemColorTable.lookupSystemColor(((DrawingMLCTSystemColor)this.object).val) ) );
        	}
        }
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String name) {
        DrawingMLTagHandler res = null;
        
        // There is no added flag here, because a fresh ColorTransformHandler wrapper is made for
        // each child, so every recognised transform element is accepted and a name the wrapper
        // does not recognise gets null.
        ColorTransformHandler colorTransformTagHandler = new ColorTransformHandler(getContext());
        res = colorTransformTagHandler.getHandler(name);
        if(res != null){ 
        	colorTransformTagHandler.setParent(this);
        	colorTransformTagHandler.start("_EG_ColorTransform", null);
        }

        return res;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void notifyElementEnd(String name, DrawingMLTagHandler childHandler) {
        if ( getContext().type == DrawingMLImportContext.Type.PICTURE ) {
	        if (name.equals("_EG_ColorTransform")) {
	        	// Each ending transform is merged into the same context, in the order the
	        	// transforms end.
	        	pictureContext.mergeFrom( ((ColorTransformHandler)childHandler).pictureColorContext);
	        }
        } else {
        	if (name.equals("_EG_ColorTransform")) {
	            DrawingMLCTSystemColor object = (DrawingMLCTSystemColor) this.object;
	            DrawingMLEGColorTransform colorTransform = (DrawingMLEGColorTransform) childHandler.getObject();
	            // Appending at each end keeps the transforms in the order they appear in the XML.
	            object._EG_ColorTransforms.add(colorTransform);
	        }
        }
    }

}
