package com.tf.spreadsheet.filter;

/**
 * Generator for strings
 *
 */
public interface TextProvider {
    /**
     * Called on every TextHolder.toString, so the text may differ between calls.
     */
    String getText();
}
