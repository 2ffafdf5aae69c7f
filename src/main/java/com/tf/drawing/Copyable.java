package com.tf.drawing;

/**
 * This interface provides the ability to be cloned.
 */
public interface Copyable extends Cloneable {
    /**
     * clone is redeclared as public so callers can copy through this interface.
     */
    public Object clone();
}
