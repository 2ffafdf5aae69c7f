/*
 * Reads a blip fill element in one of two modes chosen by the import context type. For PICTURE it
 * builds BlipFormatContext and FillFormatContext summaries, merging in the results of the blip,
 * source-rectangle and fill-mode child handlers. For any other type it fills a
 * DrawingMLCTBlipFillProperties model with the child objects instead. Each of the three child
 * kinds is accepted once, and fill mode children are found by asking a FillModeHandler whether it
 * knows the element name.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlip;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlipFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillModeProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.util.DrawingMLFillUtil;

public final class BlipFillPropertiesHandler extends DrawingMLTagHandler{

    /** Duplicated information for PICTURE shape. START*/
    public BlipFormatContext blipFormatContext = null;
    /**
     * Both are null unless start ran with a PICTURE context; notifyElementEnd dereferences them in
     * that mode.
     */
    public FillFormatContext fillFormatContext = null;
    /** Duplicated information for PICTURE shape. END*/

    private boolean hasBlip = false;
    /**
     * Set once each child kind has a handler; a repeat of that kind then gets null.
     */
    private boolean hasSrcRect = false;
    private boolean hasFillMode = false;
    
    public BlipFillPropertiesHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String name, org.xml.sax.Attributes atts) 
    {
		super.start(name, atts);
		
		// The model is created in both modes but is filled only outside PICTURE mode.
		object = new DrawingMLCTBlipFillProperties();
		
    	if(getContext().type==Type.PICTURE){
    		blipFormatContext = new BlipFormatContext();
       		fillFormatContext = new FillFormatContext();
       		// Every picture blip fill starts with fill type 3 before any child results are merged
       		// in.
       		fillFormatContext.fillType = 3;
       		
       		String rotWithShape = atts.getValue("rotWithShape");
           if (rotWithShape != null){
               blipFormatContext.rotWithShape = stringToBoolean(rotWithShape);
           }    		
    	} else {        
            // Integer.parseInt throws NumberFormatException on non-numeric dpi text. In PICTURE
            // mode dpi is not read at all.
            String dpi = atts.getValue("dpi");
            if (dpi != null)  ((DrawingMLCTBlipFillProperties)object).dpi = Integer.parseInt(dpi);
            
            String rotWithShape = atts.getValue("rotWithShape");
            if (rotWithShape != null) ((DrawingMLCTBlipFillProperties)object).rotWithShape = stringToBoolean(rotWithShape);
        }
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String name) {
		DrawingMLTagHandler result = null;

		if(name.equals("blip")){
			if(!hasBlip){
				result = new BlipHandler(getContext());
				result.setParent(this);
				hasBlip = true;
			}
		} else if(name.equals("srcRect")){
			if(!hasSrcRect){
				result = new RelativeRectHandler(getContext());
				result.setParent(this);
				hasSrcRect = true;
			}
		} else{
			// Any other name is offered to a new FillModeHandler; if that handler does not know
			// the name it is dropped and hasFillMode stays false, so a later name can still open
			// fill mode.
			if(!hasFillMode){
				// the returned handler keeps the fill mode handler as its parent
				FillModeHandler fillModeHandler = new FillModeHandler(getContext());
				result = fillModeHandler.getHandler(name);
				if(result!=null){
					// The FillModeHandler is wired in and started only when it supplied a handler.
					// It is started with a fixed group name and null attributes, and
					// notifyElementEnd matches that same name.
					fillModeHandler.setParent(this);
					fillModeHandler.start("_EG_FillModeProperties", null);
					hasFillMode = true;
				} 
			} 
		}
		
		return result;
    }
    
    @Override
    public final void notifyElementEnd(String name, com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler handler)
    {
    	// The mode must match the one start used, because the PICTURE branch uses the contexts
    	// that start created only in that mode.
    	if(getContext().type==Type.PICTURE){
    		if(name.equals("blip")){
    			BlipHandler blipHandler = (BlipHandler)handler;
    			// Both summaries that the blip handler gathered are merged into this handler's
    			// summaries.
    			blipFormatContext.mergeFrom(blipHandler.blipFormat);
    			fillFormatContext.mergeFrom(blipHandler.fillFormat);
    		} else if(name.equals("srcRect")){
    			// The crop bounds are derived from the source rectangle by
    			// DrawingMLFillUtil.toInvertedRatioBounds; other rectangle data is not kept.
    			DrawingMLCTRelativeRect relativeRect = (DrawingMLCTRelativeRect) handler.getObject();
    			// bounds
    			blipFormatContext.cropBounds = DrawingMLFillUtil.toInvertedRatioBounds(relativeRect);
    		} else if(name.equals("_EG_FillModeProperties")){
    			FillModeHandler fillModeHandler = (FillModeHandler)handler;
    			fillFormatContext.mergeFrom(fillModeHandler.fillFormat);
    		}
    	} else {
    		// Outside PICTURE mode the child objects are stored as they are, with casts matching
    		// the handlers created in getNewHandler.
    		if(name.equals("blip")){
    			((DrawingMLCTBlipFillProperties)object).blip = (DrawingMLCTBlip)handler.getObject();
    		} else if(name.equals("srcRect")){
    			((DrawingMLCTBlipFillProperties)object).srcRect = (DrawingMLCTRelativeRect)handler.getObject();
    		} else if(name.equals("_EG_FillModeProperties")){
    			((DrawingMLCTBlipFillProperties)object)._EG_FillModeProperties = (DrawingMLEGFillModeProperties)handler.getObject();
    		}
    	}
    }
}
