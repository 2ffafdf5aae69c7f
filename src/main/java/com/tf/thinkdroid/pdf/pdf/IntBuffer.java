/*
 * Holds int values in an array that starts with eight slots, with size and capacity counters.
 */
package com.tf.thinkdroid.pdf.pdf;

public final class IntBuffer {
    int size;

    int capacity;
    int[] values = new int[8];
}
