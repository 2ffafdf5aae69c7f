/*
 * Collects the gd children of a geometry guide list, each read by a GeomGuideHandler. The import
 * context's type picks the output. In picture mode the children's GuideFormulaEntry values go into
 * the raw pictureGuides collection. In other modes their DrawingMLCTGeomGuide objects are added to
 * the gds of a DrawingMLCTGeomGuideList.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomGuide;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomGuideList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import java.util.ArrayList;
import java.util.Collection;

import org.xml.sax.Attributes;

/**
 * XML Parsing handler for geometry guide list.
 */
public final class GeomGuideListHandler extends DrawingMLTagHandler {

	/**
	 * Raw collection of GuideFormulaEntry values, created only in picture mode and filled as each
	 * gd ends.
	 */
	Collection pictureGuides = null;

    public GeomGuideListHandler(DrawingMLImportContext pContext) {
    	super(pContext);
    }
    
    @Override
    public final void start(String currentName, Attributes atts){
    	super.start(currentName, atts);
    	
    	if(getContext().type == Type.PICTURE) {
    		pictureGuides = new ArrayList();
    	} else {
            object = new DrawingMLCTGeomGuideList();
    	}
    }
    
    @Override
    public final DrawingMLTagHandler getNewHandler(String currentName) {
    	DrawingMLTagHandler newHandler = null;
 	
        // Every gd child gets a fresh handler; any other child name gets null.
        if(currentName.equals("gd")) {
        	newHandler = new GeomGuideHandler(getContext());
        	newHandler.setParent(this);
        }
        
        return newHandler;
    }
    
    @Override
    public final void notifyElementEnd(String currentName, DrawingMLTagHandler handler) {
    	// The context type must be the same as it was at start, since each branch uses only the
    	// container its start branch created.
    	if(getContext().type == Type.PICTURE) {
            if(currentName.equals("gd")) {
            	GeomGuideHandler handlerAA = (GeomGuideHandler) handler;
                pictureGuides.add(handlerAA.pictureGuide);
            }
    	} else {
            if(currentName.equals("gd")) {
                ((DrawingMLCTGeomGuideList) object).gds.add(
                        (DrawingMLCTGeomGuide) handler.getObject());
    	    }
        }
    }

}
