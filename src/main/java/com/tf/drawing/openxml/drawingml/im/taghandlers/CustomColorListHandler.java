/*
 * Collects custClr children into a DrawingMLCTCustomColorList. start creates the list model, each
 * custClr gets its own CustomColorHandler with this handler as parent, and notifyElementEnd
 * appends each finished color.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCustomColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCustomColorList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * IM proxy for CT_CustomColorList
 */
public final class CustomColorListHandler extends DrawingMLTagHandler {

    /**
     * constructor
     *
     * @param context
     */
    public CustomColorListHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String name, Attributes attributes) {
        super.start(name, attributes);

        object = new DrawingMLCTCustomColorList();
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String name) {
        DrawingMLTagHandler handler = null;

        // There is no occurrence limit, so every custClr is handled; any other name returns null.
        if (name.equals("custClr")) {
            handler = new CustomColorHandler(getContext());
            handler.setParent(this);
        }

        return handler;
    }

    @Override
    public final void notifyElementEnd(String name, DrawingMLTagHandler handler) {
        if (name.equals("custClr")) {
            DrawingMLCTCustomColorList custColorList = (DrawingMLCTCustomColorList) object;
            DrawingMLCTCustomColor custColor = (DrawingMLCTCustomColor) handler.getObject();
            // Colors are appended in document order, and duplicates are kept.
            custColorList.custClrs.add(custColor);
        }
    }
}
