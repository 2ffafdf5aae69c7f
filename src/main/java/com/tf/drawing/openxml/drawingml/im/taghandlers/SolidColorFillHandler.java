/*
 * Handles a solid fill element that holds at most one color choice. start creates the fill model
 * and, for picture imports, an empty ColorContext. getNewHandler hands the first color child to a
 * ColorChoiceTagHandler group wrapper. notifyElementEnd then either merges the wrapper's picture
 * color context into pictureContext in picture imports, or stores the wrapper's model object on
 * the fill in all other imports.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class SolidColorFillHandler extends DrawingMLTagHandler {
	
	/**
	 * Public so callers can read the resolved color after the element ends, and null outside
	 * picture imports.
	 */
	public ColorContext pictureContext;
	
	/**
	 * Guards the single color choice slot, so once it is set, later color children receive no
	 * handler.
	 */
	private boolean colorChoiceAdded;

    public SolidColorFillHandler(DrawingMLImportContext context) {
        super(context);
        
        pictureContext = null;
        
        colorChoiceAdded = false;
    }

    @Override
    public final void start(String name, Attributes attributes) {
        super.start(name, attributes);
        this.object = new DrawingMLCTSolidColorFillProperties();
        
        if( getContext().type == DrawingMLImportContext.Type.PICTURE ){
        	pictureContext = new ColorContext();
        }
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String name) {
        DrawingMLTagHandler res = null;
        
        if( !colorChoiceAdded ){
			ColorChoiceTagHandler colorChoiceTagHandler = new ColorChoiceTagHandler(getContext());
			
			res = colorChoiceTagHandler.getHandler(name);
			if(res != null){
				colorChoiceTagHandler.setParent(this);
				colorChoiceTagHandler.start("_EG_ColorChoice", null);
				colorChoiceAdded = true;
			}
		}

        return res;
    }

    @Override
    public final void notifyElementEnd(String name, DrawingMLTagHandler childHandler) {
    	// The branch is chosen by import type to match what start set up: in picture mode
    	// pictureContext is non-null and the model's color field is left empty here, and otherwise
    	// the reverse holds.
    	if( getContext().type == DrawingMLImportContext.Type.PICTURE ){
    		if(name.equals("_EG_ColorChoice")) {
                pictureContext.mergeFrom(((ColorChoiceTagHandler) childHandler).pictureContext);
            }
    	}else{
    		if(name.equals("_EG_ColorChoice")) {
                ((DrawingMLCTSolidColorFillProperties) this.object)._EG_ColorChoice = (DrawingMLEGColorChoice) childHandler.getObject();
            }
    	}
    }

}
