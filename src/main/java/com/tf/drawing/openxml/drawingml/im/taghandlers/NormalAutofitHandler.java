/*
 * Turns a normal-autofit element into a DrawingMLCTTextNormalAutofit by parsing its two optional
 * percentage attributes in start; this handler creates no child handlers.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextNormalAutofit;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextFontScalePercent;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextSpacingPercent;

import org.xml.sax.Attributes;

public final class NormalAutofitHandler extends DrawingMLTagHandler {

    public NormalAutofitHandler(DrawingMLImportContext dmlic) {
        super(dmlic);
    }

    @Override
    public final void start(String qname, Attributes atts) {
        super.start(qname, atts);
        
        object = new DrawingMLCTTextNormalAutofit();
        
        // An absent attribute leaves its field at whatever default DrawingMLCTTextNormalAutofit
        // gives it. A present value is passed to its simple-type parser, which decides how the
        // text is read.
        if(atts.getValue("fontScale") != null) {
            ((DrawingMLCTTextNormalAutofit)object).fontScale = DrawingMLSTTextFontScalePercent.parse(atts.getValue("fontScale"));
        }
        
        if(atts.getValue("lnSpcReduction") != null) {
            ((DrawingMLCTTextNormalAutofit)object).lnSpcReduction = DrawingMLSTTextSpacingPercent.parse(atts.getValue("lnSpcReduction"));
        }
    }
    
} // END NORMAL AUTOFIT HANDLER
