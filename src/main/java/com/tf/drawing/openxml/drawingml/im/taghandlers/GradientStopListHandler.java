/*
 * Collects the gs children of a gradient stop list, each read by a GradientStopHandler. A
 * DrawingMLCTGradientStopList is created in every mode but is filled only outside picture mode. In
 * picture mode each stop is converted by toGradientColorElement and appended to gradientColors,
 * which a parent handler reads directly.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.GradientColorElement;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStopList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import java.util.ArrayList;

import org.xml.sax.Attributes;

public final class GradientStopListHandler extends DrawingMLTagHandler {
    public GradientStopListHandler(DrawingMLImportContext pContext) {
    	super(pContext);
    }
    
    @Override
    public final void start(String currentName, Attributes atts)
    {
    	super.start(currentName, atts);
    	
           object = new DrawingMLCTGradientStopList();
           
           if(getContext().type == Type.PICTURE) {
               // Created only in picture mode; otherwise it stays null.
               gradientColors = new ArrayList();
           }
    }
    
    @Override
    public final DrawingMLTagHandler getNewHandler(String currentName) {
    	DrawingMLTagHandler newHandler = null;
 	
        if(currentName.equals("gs")) {
        	newHandler = new GradientStopHandler(getContext());
        	newHandler.setParent(this);
        }
        
        return newHandler;
    }
    
    /**
     * Package-private list read by GradientFillHandler. Entries follow the order in which the gs
     * elements end, and that handler takes the first and last entries as its start and end colors.
     */
    ArrayList gradientColors = null; 
    @Override
    public final void notifyElementEnd(String currentName, DrawingMLTagHandler handler) {
        if(getContext().type == Type.PICTURE) {
            
            if(currentName.equals("gs")) {
                GradientStopHandler handlerAA = (GradientStopHandler) handler;
                GradientColorElement gradientColorElement = handlerAA.toGradientColorElement();
                
                gradientColors.add(gradientColorElement);
            }
        } else {
        
    		// Outside picture mode, each stop's model object is passed to addStop.
    		if(currentName.equals("gs")) {
                ((DrawingMLCTGradientStopList)object).addStop((DrawingMLCTGradientStop) handler.getObject());
    		}
    	}
    }
}
