/*
 * Single-method callback whose execute takes no arguments and returns nothing.
 */
package com.tf.thinkdroid.common.dex.pdf;

public interface PdfTask {
    void execute();
}
