/*
 * A single-method callback, so a listener can be given as a lambda.
 */
package com.tf.thinkdroid.pdf.app;

/**
 * Told the colour the user picked in a ColorPickerDialog.
 */
public interface ColorSelectListener {
    void onColorSelected(int color);
}
