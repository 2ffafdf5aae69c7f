/*
 * Signals a document catalog or page tree that can't be read, with or without a message.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Thrown when the document catalog or its page tree can't be read.
 */
public class BadCatalogException extends Exception
{
  public BadCatalogException()
  {
    super();
  }

  public BadCatalogException(String message)
  {
    super(message);
  }
}
