/*
 * Reads the underline fill choice: either follow the text (uFillTx) or use an explicit fill
 * (uFill). Only the first such child gets a handler, and its end stores one result in the
 * underline fill model's object field.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextUnderlineFillFollowText;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextUnderlineFillGroupWrapper;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextUnderlineFill;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

public final class UnderlineFillTagHandler extends NamedElementHandler {
    /**
     * Once true, getNewHandler returns null for every later child.
     */
    private boolean childAdded = false;

    public UnderlineFillTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String localName, Attributes attributes) {
        super.start(localName, attributes);
        object = new DrawingMLEGTextUnderlineFill();
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String localName) {
        DrawingMLTagHandler handler = null;
        if (!childAdded) {
            // uFillTx is an empty element, so a generic empty handler suffices; uFill needs the
            // dedicated underline fill parser.
            if (localName.equals("uFillTx")) {
                handler = new EmptyElementHandler(getContext());
                handler.setParent(this);
                childAdded = true;
            } else if (localName.equals("uFill")) {
                handler = new TextUnderlineFillHandler(getContext());
                handler.setParent(this);
                childAdded = true;
            }
        }
        return handler;
    }

    @Override
    public final void notifyElementEnd(String localName, DrawingMLTagHandler handler) {
        // For uFillTx the empty handler's object is not used, and a new follow-text marker is
        // stored instead; the base class is told either way.
        if (localName.equals("uFillTx")) {
            ((DrawingMLEGTextUnderlineFill) object).object = new DrawingMLCTTextUnderlineFillFollowText();
        } else if (localName.equals("uFill")) {
            ((DrawingMLEGTextUnderlineFill) object).object = (DrawingMLCTTextUnderlineFillGroupWrapper) handler.getObject();
        }
        super.notifyElementEnd(localName, handler);
    }
}
