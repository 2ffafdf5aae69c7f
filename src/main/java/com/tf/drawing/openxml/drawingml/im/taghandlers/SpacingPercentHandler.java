/*
 * Reads a spacing-percent element into a DrawingMLCTTextSpacingPercent, using only its val
 * attribute.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextSpacingPercent;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextSpacingPercent;

import org.xml.sax.Attributes;

public final class SpacingPercentHandler extends DrawingMLTagHandler {

    public SpacingPercentHandler(DrawingMLImportContext dmlic) {
        super(dmlic);
    }

    @Override
    public final void start(String qname, Attributes atts) {
        super.start(qname, atts);
        
        object = new DrawingMLCTTextSpacingPercent();
        String attp;
        
        // A missing val leaves the field at its default. A present val is parsed by
        // DrawingMLSTTextSpacingPercent, the same parser NormalAutofitHandler uses for
        // lnSpcReduction.
        attp = atts.getValue("val");
        if(attp != null) {
            ((DrawingMLCTTextSpacingPercent)object).val = DrawingMLSTTextSpacingPercent.parse(attp);
        }
    }
    
} // END SPACING PERCENT HANDLER
