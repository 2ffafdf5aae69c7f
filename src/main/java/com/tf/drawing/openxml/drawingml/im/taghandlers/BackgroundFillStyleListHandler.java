/*
 * Collects background fill styles into a list. Any child that the fill properties handler
 * recognises is wrapped, and the wrapper's result is appended to the list when it ends.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBackgroundFillStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class BackgroundFillStyleListHandler extends DrawingMLTagHandler {
    public BackgroundFillStyleListHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String localName, Attributes attributes) {
        super.start(localName, attributes);
        object = new DrawingMLCTBackgroundFillStyleList();
    }

    @Override
    public final void notifyElementEnd(String localName, DrawingMLTagHandler handler) {
        // Only results reported under the wrapper name are appended, in the order they arrive; any
        // other name adds nothing to the list.
        if (localName.equals("_EG_FillProperties")) {
            ((DrawingMLCTBackgroundFillStyleList) object).addFillProperties((DrawingMLEGFillProperties) handler.getObject());
        }
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String localName) {
        DrawingMLTagHandler result = null;
        // A new FillPropertiesHandler decides whether localName is a fill. If it returns a
        // handler, the wrapper is parented to this list and started under the name
        // "_EG_FillProperties" with null attributes, so its end is reported here under that name.
        FillPropertiesHandler handler = new FillPropertiesHandler(getContext());
        result = handler.getHandler(localName);
        if (result != null) {
            handler.setParent(this);
            handler.start("_EG_FillProperties", null);
        } else {
            result = null;
        }
        return result;
    }
}
