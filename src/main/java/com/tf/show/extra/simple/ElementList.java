package com.tf.show.extra.simple;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * List of indexed elements.
 * 
 */
public final class ElementList {

    /** Elements */
    public LinkedList items = new LinkedList();

    /**
     * Adds an element
     * 
     * @param element
     *            The element to be added
     */
    public final void addItem(TextElement element) {
        items.add(element);
    }

    /**
     * Returns an element with the given index
     * 
     * @param idx
     *            Index of element
     * @return Element with the given index
     */
    public final TextElement findByIndex(int idx) {
        // Linear scan in insertion order; with duplicate indices the first element added wins.
        for (Iterator i = items.iterator(); i.hasNext();) {
            TextElement ret = (TextElement) i.next();
            if (ret.getIndex() == idx) {
                return ret;
            }
        }
        // Null when no element has the index, including on an empty list.
        return null;
    }
}
