/*
 * Lets a caller poll a loader's progress as a value within a fixed range.
 */
package com.tf.cvcalc.filter;

/**
 * A loader that reports how far it has read: a value between its minimum and maximum.
 */
public interface IProgressCheckable {

    int getProgressMax();

    int getProgressMin();

    int getProgressValue();
}
