/*
 * Builds a color change effect: useA is read through stringToBoolean when present. The clrFrom and
 * clrTo children are each parsed by their own ColorHandler, and notifyElementEnd assigns each
 * finished color model to the matching field.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorChangeEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class ColorChangeEffectHandler extends DrawingMLTagHandler {
    
    /**
     * One flag per child, so clrFrom and clrTo are each accepted once; a repeat of one gets a null
     * handler while the other name is still accepted.
     */
    private boolean clrFromAdded = false;
    private boolean clrToAdded = false;
    
    public ColorChangeEffectHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String uri, Attributes attrs) {
        super.start(uri, attrs);
        object = new DrawingMLCTColorChangeEffect();
        
        String value = attrs.getValue("useA");
        
        if (value != null) {
            ((DrawingMLCTColorChangeEffect) object).useA = stringToBoolean(value);
        }
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String uri) {
        DrawingMLTagHandler handler = null;
        
        // Both names use the same ColorHandler type, so only the element name passed back to
        // notifyElementEnd decides which field the result fills.
        if (uri.equals("clrFrom")) {
            if (!clrFromAdded) {
                handler = new ColorHandler(getContext());
                handler.setParent(this);
                clrFromAdded = true;
            }
        }else if (uri.equals("clrTo")) {
            if (!clrToAdded) {
                handler = new ColorHandler(getContext());
                handler.setParent(this);
                clrToAdded = true;
            }
        }
        
        return handler;
    }

    @Override
    public final void notifyElementEnd(String uri, DrawingMLTagHandler handler) {
        // Other names are ignored, leaving both colors as they were.
        if (uri.equals("clrFrom")) {
            ((DrawingMLCTColorChangeEffect) object).clrFrom = (DrawingMLCTColor) handler.getObject();
        } else if (uri.equals("clrTo")) {
            ((DrawingMLCTColorChangeEffect) object).clrTo = (DrawingMLCTColor) handler.getObject();
        }
    }
}
