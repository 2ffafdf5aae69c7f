/*
 * Parses an alpha-modulate effect. start creates the effect model, getNewHandler supplies an
 * effect-container parser for the first cont child only, and notifyElementEnd attaches that
 * container's parsed result as the effect's cont.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaModulateEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectContainer;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class AlphaModulateEffectHandler
        extends DrawingMLTagHandler {
    /**
     * Guards the single cont child, so getNewHandler returns null for any later cont element.
     */
    private boolean containerAdded = false;

    public AlphaModulateEffectHandler(DrawingMLImportContext context) {
        super(context);
    }

    public final void start(String name, Attributes attributes) {
        super.start(name, attributes);
        this.object = new DrawingMLCTAlphaModulateEffect();
    }

    public final DrawingMLTagHandler getNewHandler(String name) {
        DrawingMLTagHandler handler = null;
        if (name.equals("cont")) {
            if (!this.containerAdded) {
                handler = new EffectContainerHandler(getContext());
                handler.setParent(this);
                this.containerAdded = true;
            }
        }
        // Null for any tag name other than cont.
        return handler;
    }

    public final void notifyElementEnd(String name, DrawingMLTagHandler child) {
        // The child is the EffectContainerHandler created above, so its object casts to a
        // container.
        if (name.equals("cont")) {
            ((DrawingMLCTAlphaModulateEffect) this.object).cont = ((DrawingMLCTEffectContainer) child.getObject());
        }
    }
}
