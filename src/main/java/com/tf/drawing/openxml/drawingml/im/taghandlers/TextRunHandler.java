/*
 * Parses one text run choice: a regular run (r), a line break (br) or a field (fld). The first
 * such child gets its own handler. When it ends, its parsed object is placed in the run model's
 * single object slot.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRegularTextRun;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextField;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextLineBreak;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextRun;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * @see DrawingMLEGTextRun
 */
public final class TextRunHandler extends NamedElementHandler {
    /**
     * Records whether a run kind has been picked, so one handler instance stands for exactly one
     * run.
     */
    private boolean childAdded = false;

    public TextRunHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String localName, Attributes attributes) {
        super.start(localName, attributes);
        object = new DrawingMLEGTextRun();
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String localName) {
        DrawingMLTagHandler handler = null;
        // After the first r, br or fld, any further child returns null, so a second run inside the
        // same wrapper is not parsed here.
        if (!childAdded) {
            if (localName.equals("r")) {
                handler = new RegularTextRunHandler(getContext());
                handler.setParent(this);
                childAdded = true;
            } else if (localName.equals("br")) {
                handler = new LineBreakHandler(getContext());
                handler.setParent(this);
                childAdded = true;
            } else if (localName.equals("fld")) {
                handler = new TextFieldHandler(getContext());
                handler.setParent(this);
                childAdded = true;
            }
        }
        return handler;
    }

    @Override
    public final void notifyElementEnd(String localName, DrawingMLTagHandler handler) {
        // The cast follows the handler chosen for the same name; for example, br came from
        // LineBreakHandler and is stored as a line break.
        if (localName.equals("r")) {
            ((DrawingMLEGTextRun) object).object = (DrawingMLCTRegularTextRun) handler.getObject();
        } else if (localName.equals("br")) {
            ((DrawingMLEGTextRun) object).object = (DrawingMLCTTextLineBreak) handler.getObject();
        } else if (localName.equals("fld")) {
            ((DrawingMLEGTextRun) object).object = (DrawingMLCTTextField) handler.getObject();
        }
        // The named element base then sees the end of every child, handled or not.
        super.notifyElementEnd(localName, handler);
    }
}
