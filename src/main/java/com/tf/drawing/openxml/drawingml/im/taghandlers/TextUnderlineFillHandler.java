/*
 * Parses an underline fill whose child is one of the fill property elements. getNewHandler lets a
 * FillPropertiesHandler choose the handler for the tag name, and notifyElementEnd stores the fill
 * properties reported under the group name.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextUnderlineFillGroupWrapper;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class TextUnderlineFillHandler
        extends DrawingMLTagHandler {
    /**
     * Set only when a fill handler was found, so an unrecognized tag does not use up the single
     * fill slot.
     */
    private boolean fillAdded = false;

    public TextUnderlineFillHandler(DrawingMLImportContext context) {
        super(context);
    }

    public final void start(String name, Attributes attributes) {
        super.start(name, attributes);
        this.object = new DrawingMLCTTextUnderlineFillGroupWrapper();
    }

    public final void notifyElementEnd(String name, DrawingMLTagHandler child) {
        // The check is against the group name that the fill handler is started with below, not
        // against the child's own tag.
        if (name.equals("_EG_FillProperties")) {
            ((DrawingMLCTTextUnderlineFillGroupWrapper) this.object)._EG_FillProperties = ((DrawingMLEGFillProperties) child.getObject());
        }
    }

    public final DrawingMLTagHandler getNewHandler(String name) {
        DrawingMLTagHandler handler = null;
        if (!this.fillAdded) {
            FillPropertiesHandler fillHandler = new FillPropertiesHandler(getContext());
            handler = fillHandler.getHandler(name);
            if (handler != null) {
                fillHandler.setParent(this);
                // The group handler is linked to this handler and started under the group name,
                // with null attributes, before the child handler is returned.
                fillHandler.start("_EG_FillProperties", null);
                this.fillAdded = true;
            }
        }
        return handler;
    }
}
