/*
 * Callback with a single method and no arguments, so each implementation must already know which
 * entry it stands for.
 */
package com.tf.thinkdroid.pdf.app;

/**
 * Run when the user picks an entry of a list of annotation kinds (rectangle, oval, line, ...).
 */
interface SelectionCallback {
    void onSelected();
}
