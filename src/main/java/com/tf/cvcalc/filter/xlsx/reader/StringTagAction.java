/*
 * A SAX parser may split one text run across several characters calls, so the pieces are appended
 * to one buffer and delivered as a single string when the element closes.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * An action for an element whose text is its value: the characters between start and end are
 * gathered and handed to handleString once the element ends.
 */
abstract class StringTagAction extends TagAction {

    private final StringBuilder text = new StringBuilder();

    @Override
    public void start(String name, Attributes attrs) {
        // Clearing on start keeps text left over from an earlier element out of this value.
        text.setLength(0);
    }

    @Override
    public void characters(char[] chars, int start, int length) {
        text.append(chars, start, length);
    }

    @Override
    public void end(String name) {
        handleString(text.toString());
        // Cleared again after delivery so no value lingers between elements.
        text.setLength(0);
    }

    protected abstract void handleString(String value);
}
