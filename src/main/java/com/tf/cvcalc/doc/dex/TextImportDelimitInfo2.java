/*
 * Marker type for text-import delimiter settings, created by CVFilterFactory and passed back to
 * it.
 */
package com.tf.cvcalc.doc.dex;

public interface TextImportDelimitInfo2 {
}
