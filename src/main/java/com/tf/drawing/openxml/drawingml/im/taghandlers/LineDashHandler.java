/*
 * Reads a preset line dash element: the val attribute is copied into a new
 * DrawingMLCTPresetLineDashProperties model, and when the import context is of picture type the
 * same value is also turned into a numeric dash style on a LineFormatContext. The handler takes no
 * child elements and does all its work in start.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetLineDashProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class LineDashHandler extends DrawingMLTagHandler {
    
    /**
     * Stays null unless start ran in a picture-type import context; other contexts use only the
     * model object.
     */
    LineFormatContext lineFormatContext = null;
    
    public LineDashHandler(DrawingMLImportContext context) {
        super(context);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String localName, Attributes atts) {
        super.start(localName, atts);
        
        object = new DrawingMLCTPresetLineDashProperties();
        
        // A missing val attribute leaves the model's val unset, which later skips the dash style
        // mapping entirely.
        if (atts.getValue("val") != null) {
            ((DrawingMLCTPresetLineDashProperties)object).val = atts.getValue("val");
        }
        
        DrawingMLImportContext context = this.getContext();
        if (context.type == DrawingMLImportContext.Type.PICTURE) {
            this.lineFormatContext = new LineFormatContext();
            
            // Maps each preset name to a fixed code, for example sysDot gives 2 and lgDashDotDot
            // gives 10; a name not in the chain sets nothing, so dashStyle keeps whatever the new
            // LineFormatContext started with.
            if (((DrawingMLCTPresetLineDashProperties)object).val != null) {
                String val = ((DrawingMLCTPresetLineDashProperties)object).val;
                if ("solid".equals(val)) {
                    this.lineFormatContext.dashStyle = 0;
                } else if ("sysDash".equals(val)) {
                    this.lineFormatContext.dashStyle = 1;
                } else if ("sysDot".equals(val)) {
                    this.lineFormatContext.dashStyle = 2;
                } else if ("sysDashDot".equals(val)) {
                    this.lineFormatContext.dashStyle = 3;
                } else if ("sysDashDotDot".equals(val)) {
                    this.lineFormatContext.dashStyle = 4;
                } else if ("dot".equals(val)) {
                    this.lineFormatContext.dashStyle = 5;
                } else if ("dash".equals(val)) {
                    this.lineFormatContext.dashStyle = 6;
                } else if ("lgDash".equals(val)) {
                    this.lineFormatContext.dashStyle = 7;
                } else if ("dashDot".equals(val)) {
                    this.lineFormatContext.dashStyle = 8;
                } else if ("lgDashDot".equals(val)) {
                    this.lineFormatContext.dashStyle = 9;
                } else if ("lgDashDotDot".equals(val)) {
                    this.lineFormatContext.dashStyle = 10;
                }
            }
        }
    }
}
