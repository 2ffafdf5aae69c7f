package com.tf.drawing;

/**
 * This class is used as the label holder.
 *
 */
public final class LabelHolder {
    /**
     * This is a public mutable field with no accessors.
     */
    public String label;

}
