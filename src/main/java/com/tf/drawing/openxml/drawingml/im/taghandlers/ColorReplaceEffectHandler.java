/*
 * Builds a color replace effect whose single color comes from a color choice child. getNewHandler
 * lets a ColorChoiceTagHandler test the element name, and notifyElementEnd stores the choice model
 * under the pseudo name "_EG_ColorChoice".
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorReplaceEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class ColorReplaceEffectHandler extends DrawingMLTagHandler {
    
    private boolean colorChoiceAdded = false;
    
    public ColorReplaceEffectHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String uri, Attributes attrs) {
        super.start(uri, attrs);
        object = new DrawingMLCTColorReplaceEffect();
    }

    @Override
    public final void notifyElementEnd(String uri, DrawingMLTagHandler handler) {
        if (uri.equals("_EG_ColorChoice")) {
            ((DrawingMLCTColorReplaceEffect) object)._EG_ColorChoice = (DrawingMLEGColorChoice) handler.getObject();
        } 
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String uri) {
        DrawingMLTagHandler handler = null;

        // A fresh choice handler is made on each call, and the flag is set only when it recognises
        // uri. Unrecognised names therefore do not block a later color, but only the first color
        // is accepted.
        if (!colorChoiceAdded) {
            ColorChoiceTagHandler colorChoiceTagHandler = new ColorChoiceTagHandler(getContext());
            if ((handler = colorChoiceTagHandler.getHandler(uri)) != null) {
                colorChoiceTagHandler.setParent(this);
                // Started with null attributes under the name notifyElementEnd matches; the caller
                // gets the handler it produced for uri.
                colorChoiceTagHandler.start("_EG_ColorChoice", null);
                colorChoiceAdded = true;
            }
        }

        return handler;
    }
}
