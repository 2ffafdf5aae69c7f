/*
 * Reads a geometry guide element's name and fmla attributes. In picture mode it builds a
 * GuideFormulaEntry whose formula is already parsed by DrawingMLFormula.parse, and a parent list
 * handler reads it through the package-private pictureGuide field. In other modes it builds a
 * DrawingMLCTGeomGuide that holds the raw fmla text.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLFormula;
import com.tf.drawing.openxml.drawingml.defaultImpl.GuideFormulaEntry;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomGuide;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * XML Parsing handler for geometry guide.
 */
public final class GeomGuideHandler extends DrawingMLTagHandler {
	
	/**
	 * Set only in picture mode; in other modes it remains null and object holds the result.
	 */
	GuideFormulaEntry pictureGuide = null;

    public GeomGuideHandler(DrawingMLImportContext pContext) {
    	super(pContext);
    }
    
    @Override
    public final void start(String currentName, Attributes atts)
    {
    	super.start(currentName, atts);
    	
    	if(getContext().type == Type.PICTURE) {
    		pictureGuide = new GuideFormulaEntry();
            String name = atts.getValue("name");
            if(name!=null) {
                pictureGuide.name = name;
            }	
            
            String fmla = atts.getValue("fmla");
            if (fmla != null) {
            	// The picture path stores only the parsed formula, never the fmla string itself.
            	pictureGuide.formula = DrawingMLFormula.parse(fmla);
            }
    	}
    	else {
    		// Only this branch assigns object; the picture branch leaves it untouched here.
    		object = new DrawingMLCTGeomGuide();
    		
            String name = atts.getValue("name");
            if(name!=null) {
                ((DrawingMLCTGeomGuide)object).name = name;
            }	
            
            String fmla = atts.getValue("fmla");
            if (fmla!=null) {
                ((DrawingMLCTGeomGuide)object).fmla = fmla;
            }
    	}
    }
}
