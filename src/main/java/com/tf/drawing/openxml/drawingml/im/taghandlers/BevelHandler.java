/*
 * Turns a bevel element's optional w, h and prst attributes into a DrawingMLCTBevel model; it has
 * no child elements.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBevel;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

public final class BevelHandler extends DrawingMLTagHandler{

    public BevelHandler(DrawingMLImportContext context) {
        super(context);
    }
    
    @Override
    public final void start(String name, org.xml.sax.Attributes atts) 
    {
		super.start(name, atts);
		
		object = new DrawingMLCTBevel();
		
        // A missing attribute leaves its model field at its default; w and h are parsed as
        // positive coordinates.
        String w = atts.getValue("w");
        if (w != null) ((DrawingMLCTBevel)object).w = DrawingMLSTPositiveCoordinate.parse(atts.getValue("w"));
        
        String h = atts.getValue("h");
        if (h != null) ((DrawingMLCTBevel)object).h = DrawingMLSTPositiveCoordinate.parse(atts.getValue("h"));
        
        // prst is kept as the raw attribute string and is not parsed.
        String prst = atts.getValue("prst");
        if (prst != null) ((DrawingMLCTBevel)object).prst = atts.getValue("prst");
    }
}
