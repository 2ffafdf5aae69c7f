/*
 * Reads the underline line choice: either follow the text (uLnTx) or use explicit line properties
 * (uLn). Only the first recognised child is parsed, and at its end the result is placed in the
 * underline line model's object field.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextUnderlineLineFollowText;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextUnderlineLine;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * @see DrawingMLEGTextUnderlineLine
 */
public final class UnderlineLineTagHandler extends NamedElementHandler {
    /**
     * Once set, it makes getNewHandler return null for every later child, so the first choice
     * wins.
     */
    private boolean childAdded = false;

    public UnderlineLineTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String localName, Attributes attributes) {
        super.start(localName, attributes);
        object = new DrawingMLEGTextUnderlineLine();
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String localName) {
        DrawingMLTagHandler handler = null;
        if (!childAdded) {
            // uLnTx is an empty element and needs only a generic handler, while uLn is parsed in
            // full by LinePropertiesHandler.
            if (localName.equals("uLnTx")) {
                handler = new EmptyElementHandler(getContext());
                handler.setParent(this);
                childAdded = true;
            } else if (localName.equals("uLn")) {
                handler = new LinePropertiesHandler(getContext());
                handler.setParent(this);
                childAdded = true;
            }
        }
        return handler;
    }

    @Override
    public final void notifyElementEnd(String localName, DrawingMLTagHandler handler) {
        // For uLnTx nothing is read from the handler and a new follow-text marker is stored; uLn
        // stores the parsed line properties.
        if (localName.equals("uLnTx")) {
            ((DrawingMLEGTextUnderlineLine) object).object = new DrawingMLCTTextUnderlineLineFollowText();
        } else if (localName.equals("uLn")) {
            ((DrawingMLEGTextUnderlineLine) object).object = (DrawingMLCTLineProperties) handler.getObject();
        }
        super.notifyElementEnd(localName, handler);
    }
}
