package com.tf.show.doc.text;

import com.tf.show.doc.text.event.TextEventListener;

/**
 * 
 * interface for MutableTextNode with listener
 * 
 * 
 */

public interface TextChangeListener extends MutableTextNode {

    /**
     * Add a Text Event Listener
     * 
     * @param changeListener
     *            TextEventListener
     */
    public void addChangeListener(TextEventListener changeListener);

    /**
     * Remove a Text Event Listener
     * 
     * @param changeListener
     *            TextEventListener
     */
    public void removeChangeListener(TextEventListener changeListener);

    /**
     * Sets the node this one inherits the properties it does not set itself from.
     *
     * @param parent
     *            the node to inherit from, or null for none
     */
    public void setResolveParent(TextNode parent);

}
