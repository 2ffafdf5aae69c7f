package com.tf.show.filter.drawingml.impl;

import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.SimpleAttributeSet;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * The paragraph handler.
 */
final class ParagraphHandler extends BaseDrawingMLHandler {

    // ==============================================================
    // Constructor
    // ==============================================================

    /**
     * Constructs a new <code>ParagraphHandler</code>.
     * @param handlerParent The parent handler.
     */
    public ParagraphHandler(DrawingMLContentHandler handlerParent) {
        super(handlerParent, new String[0]);
    }

    /**
     * Receive notification of the start of an element.
     * 
     * @param tagName - The element type name.
     * @param attribs - The attributes attached to the element, if any.
     */
    @Override
    public final void startElement(String tagName, Attributes attribs) {

        ShapeProperties context = getContext();

        context.textState.bodyStart = context.textState.getLength();

        context.defaultAttributes = AttributeSetCache.obtain();

    }

    /**
     * Receive notification of the end of an element.
     */
    @Override
    public final void endElement(String tagName) {
        SimpleAttributeSet paragraph = getContext().defaultAttributes;
        if (paragraph == null) {
            return;
        }

        if (paragraph.isDefined(100)) {
            SimpleAttributeSet tabs = (SimpleAttributeSet) paragraph.getAttribute(100);
            getContext().textState.attributesByIndex.put(getContext().textState.bodyStart, tabs);
        }

        TextRunBuilder builder = getContext().textState;

        int index = builder.text.length();
        builder.active = true; // open the char builder.
        builder.charIndex = index;

        boolean endsWithBreak = index > 0 && builder.text.charAt(index - 1) == '\u000b';
        if (index != builder.bodyStart && !endsWithBreak) {
            builder.appendChar('\n', false);
        } else {
            // Need to have a separate text run with a break.
            builder.runStart = builder.charIndex;
            builder.appendChar('\n', true);
            builder.addRun(null);
        }
        builder.active = false; // close the char builder.

        // Add the paragraph attributes and any run attributes for the break characters.

        if (paragraph.getLevel() == -1) {
            paragraph.setLevel(0);
        }

        builder.runAttributeIndex.put(builder.bodyStart, paragraph);

        if (builder.runs.size() > 0) {
            builder.subRunsByIndex.put(builder.bodyStart, builder.runs);
            builder.runs = new ArrayList<>();
        }

        // close the paragraph.
        getContext().defaultAttributes = null;
    }
}
