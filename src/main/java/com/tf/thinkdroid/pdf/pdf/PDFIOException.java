/*
 * Unchecked exception for failures while reading the document's file, so callers need not declare
 * it.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Thrown when reading the document's file fails.
 */
public class PDFIOException extends RuntimeException
{
  public PDFIOException()
  {
    super();
  }

  public PDFIOException(String message)
  {
    super(message);
  }
}
