/*
 * Reads the bullet typeface choice: either follow the text font (buFontTx) or use an explicit font
 * (buFont). Only the first of these children gets a handler, and when it ends its result becomes
 * the single object of the typeface model.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletTypefaceFollowText;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextFont;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextBulletTypeface;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * @see DrawingMLEGTextBulletTypeface
 */
public final class BulletTypefaceHandler extends NamedElementHandler {
    /**
     * Locks the choice to the first recognised child; any later child gets a null handler.
     */
    private boolean childAdded = false;

    public BulletTypefaceHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String localName, Attributes attributes) {
        super.start(localName, attributes);
        object = new DrawingMLEGTextBulletTypeface();
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String localName) {
        DrawingMLTagHandler handler = null;
        if (!childAdded) {
            if (localName.equals("buFontTx")) {
                handler = new EmptyElementHandler(getContext());
                handler.setParent(this);
                childAdded = true;
            } else if (localName.equals("buFont")) {
                handler = new TextFontHandler(getContext());
                handler.setParent(this);
                childAdded = true;
            }
        }
        return handler;
    }

    @Override
    public final void notifyElementEnd(String localName, DrawingMLTagHandler handler) {
        // buFontTx has nothing to read, so a fresh follow-text marker is stored; buFont stores the
        // font parsed by TextFontHandler.
        if (localName.equals("buFontTx")) {
            ((DrawingMLEGTextBulletTypeface) object).object = new DrawingMLCTTextBulletTypefaceFollowText();
        } else if (localName.equals("buFont")) {
            ((DrawingMLEGTextBulletTypeface) object).object = (DrawingMLCTTextFont) handler.getObject();
        }
        // Called after the field is set, for every ended child name.
        super.notifyElementEnd(localName, handler);
    }
}
