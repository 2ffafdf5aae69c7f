package com.tf.show.extra.simple;

/**
 * This class is a base class having an index field
 */
public abstract class IndexedBase {
    // field

    /** The index */
    protected int index;

    // method

    /**
     * Returns the index
     * 
     * @return The index
     */
    protected final int getIndex() {
        // Final so subclasses cannot change how the index is reported; lookups by index rely on
        // it.
        return index;
    }
}
