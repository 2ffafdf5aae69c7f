package com.tf.show.extra.simple;

import java.util.ArrayList;

/**
 * Text element
 * 
 */
public final class TextElement extends IndexedElement {
    // field

    /** Text */
    public StringBuffer text;

    /** Meta data */
    public Metadata meta;

    /** Child list */
    private ArrayList children;

    // constructor

    /**
     * Creates an element with the given text index
     * 
     * @param idx
     *            Index
     */
    public TextElement(int idx) {
        // text and meta stay null until first use, so readers must check them for null.
        children = new ArrayList();
        text = null;
        meta = null;
        index = idx;
    }

    // method

    /**
     * Sets the text content
     * 
     * @param content
     *            Text to be set
     */
    public final void setContent(String content) {
        // Metadata is created lazily on the first content set, so meta stays null for elements
        // that never receive content.
        if (meta == null) {
            meta = new Metadata();
        }
        meta.content = content;
    }

    /**
     * Appends a character
     * 
     * @param c
     *            Character to be appended
     */
    public final void appendChar(char c) {
        if (text == null) {
            text = new StringBuffer();
        }
        text.append(c);
    }

    /**
     * Returns whether the text contains a search string.
     * 
     * @param in
     *            The string to match.
     * @param matchCase
     *            Whether the case must match
     * @param wholeWord
     *            Whether a whole space-separated word must match
     * @return Whether the string is included in the text content
     */
    public final boolean containsText(String in, boolean matchCase,
            boolean wholeWord) {
        // An element that never received a character never matches, even for an empty search
        // string.
        if (text == null) {
            return false;
        }

        boolean flag = false;
        String str = text.toString();

        if (matchCase == true) {
            flag = str.contains(in);
        } else {
            // Case-insensitive check lowercases both sides; a null search string throws here or in
            // the branch above.
            flag = str.toLowerCase().contains(in.toLowerCase());
        }

        // Whole-word matching runs only after a substring hit and splits on single spaces only, so
        // words joined by tabs or line breaks count as one word.
        if (flag && wholeWord) {
            String[] strArr = str.split(" ");
            for (String s : strArr) {
                // Always compares lowercased, so with wholeWord set the match ignores case even
                // when matchCase is true. Example: "Hello world" with "HELLO" gives true.
                flag = s.toLowerCase().trim().equals(in.toLowerCase().trim());
                if (flag) {
                    break;
                }
            }
        }

        return flag;
    }
}
