/*
 * Collects a list of tab stops. Each tab child gets its own TabStopHandler, and when that element
 * ends its parsed stop is appended to the list model that start created.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextTabStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextTabStopList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class TabStopListHandler
        extends DrawingMLTagHandler {
    public TabStopListHandler(DrawingMLImportContext context) {
        super(context);
    }

    public final void start(String name, Attributes attributes) {
        super.start(name, attributes);
        this.object = new DrawingMLCTTextTabStopList();
    }

    public final DrawingMLTagHandler getNewHandler(String name) {
        // Unlike the single-child handlers, nothing guards this, so every tab element gets a fresh
        // handler and the list keeps all of them in document order, including duplicates.
        TabStopHandler handler = null;
        if (name.equals("tab")) {
            handler = new TabStopHandler(getContext());
            handler.setParent(this);
        }
        // Null for any tag that is not tab.
        return handler;
    }

    public final void notifyElementEnd(String name, DrawingMLTagHandler child) {
        if (name.equals("tab")) {
            ((DrawingMLCTTextTabStopList) this.object).tabs.add((DrawingMLCTTextTabStop) child.getObject());
        }
    }
}
