package com.tf.drawing;

/**
 * This class holds a label and a count.
 *
 */
public final class LabelCount {
    /**
     * Both fields are public and can be changed directly.
     */
    public String label;

    public int count;

}
