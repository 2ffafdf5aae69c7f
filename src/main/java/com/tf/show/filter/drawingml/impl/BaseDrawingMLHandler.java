/*
 * Base for the DrawingML tag handlers: every accessor goes through the shared content handler.
 * Through it they reach the current shape and group from the filter context, and the parent
 * element's name from the pptx handler. They also reach the ShapeProperties object, where one
 * handler leaves colors, formats and run attributes for a later one to use. Static helpers parse
 * on/off values and style names, and fetch or create a document text style.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.show.doc.ShowDocument;
import com.tf.show.doc.text.RowFormatCache;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextChangeListener;
import com.tf.show.doc.text.TextNode;

import com.tf.common.openxml.TagHandler;
import com.tf.drawing.IShape;

public class BaseDrawingMLHandler extends TagHandler implements DefaultValues {
    /**
     * The shared content handler; every accessor below dereferences it, so it is set once in the
     * constructor and used for the handler's whole life.
     */
    DrawingMLContentHandler owner;

    public BaseDrawingMLHandler(DrawingMLContentHandler drawingMLContentHandler, String[] names) {
        super(names);
        owner = drawingMLContentHandler;
    }

    protected final IShape getTargetShape() {
        return owner.filterContext.currentShape();
    }

    protected final IShape getParentShape() {
        return owner.filterContext.currentGroupShape();
    }

    protected final String getElementName() {
        return owner.filterContext.pptxHandler.getParentName();
    }

    protected final ShapeProperties getContext() {
        return owner.styles;
    }

    /**
     * Parses an on/off value. Only "1" and "true" are read as true.
     */
    protected static boolean parseBoolean(String val) {
        // A null value throws, since equals is called on it; "0", "false" and any other text give
        // false.
        return val.equals("1") || val.equals("true");
    }

    /**
     * True only for these four exact, case-sensitive names; a null argument throws.
     */
    protected static boolean isStyleElement(String val) {
        return val.equals("defaultTextStyle") || val.equals("bodyStyle") || val.equals("otherStyle") || val.equals("titleStyle");
    }

    /**
     * The style of the given type and level of a style owner; one made with the given parent is
     * stored first when there is none.
     */
    protected static SimpleAttributeSet getOrCreateStyle(ShowDocument doc, int type, int level, TextNode parent) {
        // When no style is stored yet, a new RowFormatCache that resolves through the given parent
        // is stored, and setTextRange's return value is used. The result is cast to
        // SimpleAttributeSet, so any stored value of another type throws ClassCastException.
        TextChangeListener style = doc.getTextRange(type, level);
        if (style == null) {
            RowFormatCache created = new RowFormatCache();
            created.setResolveParent(parent);
            style = doc.setTextRange(type, level, created);
        }
        return (SimpleAttributeSet) style;
    }

}
