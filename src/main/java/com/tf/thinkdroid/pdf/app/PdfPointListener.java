/*
 * Marker interface with no methods, taken by PdfPointerTool's constructor.
 */
package com.tf.thinkdroid.pdf.app;

public interface PdfPointListener {
}
