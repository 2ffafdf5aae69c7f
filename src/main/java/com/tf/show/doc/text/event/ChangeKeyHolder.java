package com.tf.show.doc.text.event;

import com.tf.show.doc.text.TextElement;

/**
 * An interface to expose a key on a UndoableEdit used by the coalescing mechanism.
 */
public interface ChangeKeyHolder {
    /**
     * Returns the key associated with the edit which can be used
     * to compare with other keys.
     * @return the key for comparison.
     */
    public TextElement getKey();
}
