/*
 * Supplies the reference for a new object when an annotation is saved.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Gives the reference of a new object when an annotation is saved into the document.
 */
interface PdfObjectFactory
{
  PdfRef createObject();
}
