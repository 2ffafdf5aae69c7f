/*
 * Plain holder of five int fields; the byte constructor only delegates to the private one.
 */
package com.tf.thinkdroid.pdf.pdf;

final class CacheWindow {

    int low;
    int high;
    int startPage;
    int endPage;
    int span;

    private CacheWindow() {
    }

    CacheWindow(byte ignored) {
        this();
    }
}
