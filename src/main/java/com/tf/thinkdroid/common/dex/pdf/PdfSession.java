/*
 * Interface for the document object that PdfReflectionLoader.createDocument returns.
 */
package com.tf.thinkdroid.common.dex.pdf;

public interface PdfSession {
    void begin();
    void end();
    Object getHandle();
    boolean isReady();
}
