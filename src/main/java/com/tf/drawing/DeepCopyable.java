package com.tf.drawing;

/**
 * This interface is used as a marker . This provide a contract to indicate that
 * this class is cloneable.
 */
public interface DeepCopyable extends Copyable {
    /**
     * clone is redeclared on this marker interface.
     */
    @Override
    public Object clone();
}
