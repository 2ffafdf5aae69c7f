/*
 * Reads a glow effect element into a DrawingMLCTGlowEffect, taking the optional rad attribute and
 * at most one color choice child. In picture mode it also fills a GlowFormatContext. Its radius
 * comes from the parsed rad at start, and its color and alpha come from the color group's
 * ColorContext when that group ends. In other modes the group's model object is stored on the
 * effect.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.GlowFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGlowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

import org.xml.sax.Attributes;

public final class GlowEffectHandler extends DrawingMLTagHandler {
	
	/**
	 * Created only in picture mode at start; notifyElementEnd writes the color and alpha into it.
	 */
	GlowFormatContext glowContext;
    
    public GlowEffectHandler(DrawingMLImportContext pContext) {
    	super(pContext);
    }
    
    @Override
    public final void start(String currentName, Attributes atts)
    {
    	super.start(currentName, atts);
    	
           object = new DrawingMLCTGlowEffect();
           String rad = atts.getValue("rad");
           if(rad != null) {
        	   ((DrawingMLCTGlowEffect) object).rad = DrawingMLSTPositiveCoordinate.parse(rad);
           }
    	
    	// The model object is built first in every mode, so the picture path can read the parsed
    	// radius from it; without rad, the radius is left unset.
    	if(getContext().type == Type.PICTURE) {
    		glowContext = new GlowFormatContext();
    		
    		if(((DrawingMLCTGlowEffect) object).rad != null) {
    			glowContext.radius = ((DrawingMLCTGlowEffect) object).rad.value;
    		}
    	}
    }
    
    /**
     * Only the first recognised color child is routed to a color choice group; later ones get
     * null.
     */
    private boolean colorChoiceDone = false;
    
    @Override
    public final void notifyElementEnd(String currentName, DrawingMLTagHandler handler) {
    	if (getContext().type == Type.PICTURE) {
    		if (currentName.equals("_EG_ColorChoice")) {
    			
    			ColorChoiceTagHandler ccHandler = (ColorChoiceTagHandler) handler;
    			
    			glowContext.glowColor = ccHandler.pictureContext.toColor();
    			// Divides the alpha by 255.0, so an alpha of 255 gives 1.0 and 128 gives about
    			// 0.502.
    			glowContext.alpha = (double)ccHandler.pictureContext.getAlpha() / 255.0;
    		}
    	} else {
        if(currentName.equals("_EG_ColorChoice")) {
            ((DrawingMLCTGlowEffect)object)._EG_ColorChoice = (DrawingMLEGColorChoice) handler.getObject();
    	}
    	}
    }
    
    @Override
    public final DrawingMLTagHandler getNewHandler(String currentName) {
    	DrawingMLTagHandler newHandler = null;
 	
    	if (!colorChoiceDone) {
    		ColorChoiceTagHandler handler = new ColorChoiceTagHandler(getContext());
    		// On success the group handler is started under the name _EG_ColorChoice, which is the
    		// name notifyElementEnd matches in both modes.
    		newHandler = handler.getHandler(currentName);
    		if (newHandler != null) {
    			handler.setParent(this);
    			handler.start("_EG_ColorChoice", null);
    			colorChoiceDone = true;
    		}
    	}
        
        return newHandler;
    }
}
