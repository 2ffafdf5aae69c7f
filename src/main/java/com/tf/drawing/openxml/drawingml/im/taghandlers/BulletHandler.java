/*
 * Parses a text bullet choice, whose model holds one of four kinds: no bullet, auto numbering, a
 * character or a picture bullet. getNewHandler issues a handler only for the first of those
 * children. notifyElementEnd stores that child's result in the model's single object field, then
 * passes the event on to the named element base.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextAutonumberBullet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBlipBullet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharBullet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextNoBullet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextBullet;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * @see DrawingMLEGTextBullet
 */
public final class BulletHandler extends NamedElementHandler {
    /**
     * Set after the first recognised child is taken, so the choice stays with whichever bullet
     * kind appears first.
     */
    private boolean childAdded = false;

    public BulletHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String localName, Attributes attributes) {
        super.start(localName, attributes);
        object = new DrawingMLEGTextBullet();
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String localName) {
        DrawingMLTagHandler handler = null;
        // Once a child is taken, every later name returns null. For example, buChar followed by
        // buAutoNum gives a char bullet and no handler at all for the second.
        if (!childAdded) {
            if (localName.equals("buNone")) {
                handler = new EmptyElementHandler(getContext());
                handler.setParent(this);
                childAdded = true;
            } else if (localName.equals("buAutoNum")) {
                handler = new AutonumberBulletHandler(getContext());
                handler.setParent(this);
                childAdded = true;
            } else if (localName.equals("buChar")) {
                handler = new TextCharBulletHandler(getContext());
                handler.setParent(this);
                childAdded = true;
            } else if (localName.equals("buBlip")) {
                handler = new TextBlipBulletHandler(getContext());
                handler.setParent(this);
                childAdded = true;
            }
        }
        return handler;
    }

    @Override
    public final void notifyElementEnd(String localName, DrawingMLTagHandler handler) {
        // buNone carries no data, so a new no-bullet object is stored instead of the result of its
        // empty element handler.
        if (localName.equals("buNone")) {
            ((DrawingMLEGTextBullet) object).object = new DrawingMLCTTextNoBullet();
        } else if (localName.equals("buAutoNum")) {
            ((DrawingMLEGTextBullet) object).object = (DrawingMLCTTextAutonumberBullet) handler.getObject();
        } else if (localName.equals("buChar")) {
            ((DrawingMLEGTextBullet) object).object = (DrawingMLCTTextCharBullet) handler.getObject();
        } else if (localName.equals("buBlip")) {
            ((DrawingMLEGTextBullet) object).object = (DrawingMLCTTextBlipBullet) handler.getObject();
        }
        // The base class is told about every ended child, including names not handled above.
        super.notifyElementEnd(localName, handler);
    }
}
