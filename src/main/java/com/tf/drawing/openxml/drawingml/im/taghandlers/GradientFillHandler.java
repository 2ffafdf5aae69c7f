/*
 * Reads a gradient fill element. start creates a DrawingMLCTGradientFillProperties from the flip
 * and rotWithShape attributes. getNewHandler routes gsLst to a GradientStopListHandler, shade
 * property children to one ShadeHandler group, and tileRect to a RelativeRectHandler. In other
 * modes notifyElementEnd stores each finished child object in the model. In picture mode the
 * results go into the public fillContext instead. That context copies flip and rotWithShape from
 * the model, takes its gradient colors from the stop list, passes the shade group's fillFormat to
 * mergeFrom, and converts tileRect to ratio bounds.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.GradientColorElement;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStopList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGShadeProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.util.DrawingMLFillUtil;

import java.util.List;

import org.xml.sax.Attributes;

public final class GradientFillHandler extends DrawingMLTagHandler {
	/**
	 * Public so that a parent handler can read the picture-mode result; it is null in other modes.
	 */
	public FillFormatContext fillContext = null;
    
    public GradientFillHandler(DrawingMLImportContext pContext) {
    	super(pContext);
    }
    
    @Override
    public final void start(String currentName, Attributes atts)
    {
    	super.start(currentName, atts);
    	
           object = new DrawingMLCTGradientFillProperties();
           String flipStr = atts.getValue("flip");
           if(flipStr != null) {
        	   // Maps the flip text to a number: none gives 0, x gives 1, y gives 2 and xy gives
        	   // 3. Any other text keeps -1, which is still stored; for example, flip="xy" stores
        	   // 3.
        	   int flip = -1;
        	   if (flipStr.equals("none")) {
        		   flip = 0;
        	   } else if (flipStr.equals("x")) {
        		   flip = 1;
        	   } else if (flipStr.equals("y")) {
        		   flip = 2;
        	   } else if (flipStr.equals("xy")) {
        		   flip = 3;
        	   }
        	   ((DrawingMLCTGradientFillProperties) object).flip = flip;
           }
           String rotWithShape = atts.getValue("rotWithShape");
           // Converted with the inherited stringToBoolean, and only when present, so otherwise the
           // model's default stands.
           if(rotWithShape != null) {
        	   ((DrawingMLCTGradientFillProperties) object).rotWithShape = stringToBoolean(rotWithShape);
           }
           
       	if(getContext().type == Type.PICTURE) {
    		fillContext = new FillFormatContext();
    		
    		// gradient fill type
    		fillContext.fillType = 10;
    		// Copied from the model just built, so the picture context sees the same mapped flip
    		// value, for example 3 for xy.
    		fillContext.flipMode = ((DrawingMLCTGradientFillProperties) object).flip;
    		fillContext.rotWithShape = ((DrawingMLCTGradientFillProperties) object).rotWithShape;
       	}
    }
    
    /**
     * Each flag lets only the first matching child through. A repeated gsLst or tileRect gets
     * null, and so does any shade child after the first one accepted.
     */
    private boolean gsLstSeen = false;
    private boolean shadePropertiesSeen = false;
    private boolean tileRectSeen = false;
    
    @Override
    public final DrawingMLTagHandler getNewHandler(String currentName) {
    	DrawingMLTagHandler newHandler = null;
 	
        // gsLst is checked first. Any other name is offered to a new ShadeHandler, whose
        // getHandler returns null for names outside its group.
        if(currentName.equals("gsLst")) {
        	if(!gsLstSeen) {
        		newHandler = new GradientStopListHandler(getContext());
        		newHandler.setParent(this);
        		gsLstSeen = true;
        	} else {
        		newHandler = null;
        	}
        } else {
        	// Any other child may belong to the shade properties group.
        	if(!shadePropertiesSeen) {
        		ShadeHandler handler = new ShadeHandler(getContext());
        		newHandler = handler.getHandler(currentName);
	    		if (newHandler != null) {
	    			handler.setParent(this);
	    			// The group handler is started under the name _EG_ShadeProperties, which is
	    			// the name notifyElementEnd matches when the group ends.
	    			handler.start("_EG_ShadeProperties", null);
	    			shadePropertiesSeen = true;
	    		}
        	}
        }
        // tileRect is tried only when the shade group did not claim the name, which also covers
        // the case where the shade group was already used.
        if(newHandler == null && currentName.equals("tileRect")) {
        	if(!tileRectSeen) {
        		newHandler = new RelativeRectHandler(getContext());
	        	newHandler.setParent(this);
	    		tileRectSeen = true;
        	} else {
        		newHandler = null;
        	}
        }
        
        return newHandler;
    }
    
    @Override
    public final void notifyElementEnd(String currentName, DrawingMLTagHandler handler) {
    	if(getContext().type == Type.PICTURE) {
            if(currentName.equals("gsLst")) {
            	GradientStopListHandler handlerAA = (GradientStopListHandler) handler;

            	List gradientColors = handlerAA.gradientColors;
            	// With two or more stops the whole list is kept, and the first and last stop
            	// colors become fillColor and secondColor; for example, three stops give fillColor
            	// from stop 0 and secondColor from stop 2.
            	if (gradientColors.size() > 1) {
            		fillContext.gradClrs = gradientColors;
            		
            		// Set the start and end colors.
            		fillContext.fillColor = (DrawingMLMSOColor) ((GradientColorElement) gradientColors.get(0)).color;
            		fillContext.secondColor = (DrawingMLMSOColor) ((GradientColorElement) gradientColors.get(gradientColors.size() - 1)).color;
            		
            	} else {
            		// With a single stop, the fill type set at start is replaced by 0 and that
            		// stop's color becomes fillColor.
            		fillContext.fillType = 0;
            		fillContext.fillColor = (DrawingMLMSOColor) ((GradientColorElement) gradientColors.get(0)).color;
            	}
            } else {
            	if (currentName.equals("_EG_ShadeProperties")) {
            		ShadeHandler fillHandler = (ShadeHandler) handler;
            		// Hands the shade group's fillFormat to fillContext.mergeFrom instead of
            		// storing a model object.
            		fillContext.mergeFrom(fillHandler.fillFormat);
	            }
            	else if (currentName.equals("tileRect")) {
		        	DrawingMLCTRelativeRect rect = (DrawingMLCTRelativeRect) handler.getObject();
		        	// The relative rectangle is converted by DrawingMLFillUtil.toRatioBounds
		        	// before it is stored, whereas the model path keeps the
		        	// DrawingMLCTRelativeRect itself.
		        	fillContext.tileRect = DrawingMLFillUtil.toRatioBounds(rect);
            	}
            }
    	} else {
        if(currentName.equals("gsLst")) {
            ((DrawingMLCTGradientFillProperties)object).gsLst = (DrawingMLCTGradientStopList) handler.getObject();
        } else {
        	if(currentName.equals("_EG_ShadeProperties")) {
    			((DrawingMLCTGradientFillProperties)object)._EG_ShadeProperties = (DrawingMLEGShadeProperties) handler.getObject();
            }
	        else if (currentName.equals("tileRect")) {
	        	((DrawingMLCTGradientFillProperties)object).tileRect = (DrawingMLCTRelativeRect) handler.getObject();
	        }
        }
    	}
    }
}
