/*
 * Maps int keys to styles in a HashMap under a fixed name. putStyle never stores null, getStyle
 * returns null for a missing key, and clone gives the copy its own map.
 */
package com.tf.show.doc.text;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A named collection of text styles, each stored under an int key.
 */
public class StyleContext implements Serializable, Cloneable {

    private static final long serialVersionUID = -3011394418524434372L;

    private final String name;

    private HashMap<Integer, TextChangeListener> styles = new HashMap<Integer, TextChangeListener>();

    public StyleContext(String name) {
        this.name = name;
    }

    /**
     * Stores the style under the key and returns the stored style; for a null style a new empty
     * one is stored.
     */
    public TextChangeListener putStyle(int key, TextChangeListener style) {
        if (style == null) {
            // Substituting an empty RowFormatCache means every stored key has a style to return.
            style = new RowFormatCache();
        }
        // A key already present has its style replaced.
        styles.put(Integer.valueOf(key), style);
        return style;
    }

    /**
     * The style stored under the key, or null.
     */
    public TextChangeListener getStyle(int key) {
        return styles.get(Integer.valueOf(key));
    }

    public void clear() {
        styles.clear();
    }

    /**
     * A copy whose styles are copies where they can be cloned.
     */
    @Override
    public Object clone() {
        StyleContext copy;
        try {
            // The name is final and shared as is; the styles map is rebuilt below so the copy can
            // be changed on its own.
            copy = (StyleContext) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        copy.styles = new HashMap<Integer, TextChangeListener>();
        for (Iterator<Map.Entry<Integer, TextChangeListener>> it = styles.entrySet().iterator(); it.hasNext();) {
            Map.Entry<Integer, TextChangeListener> e = it.next();
            TextChangeListener style = e.getValue();
            if (style instanceof SimpleAttributeSet) {
                // A cloned style still points to the same resolve parent, so it keeps inheriting
                // from the original's parent, not from a style in the copy.
                style = (TextChangeListener) ((SimpleAttributeSet) style).clone();
            }
            copy.styles.put(e.getKey(), style);
        }
        return copy;
    }
}
