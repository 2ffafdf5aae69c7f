/*
 * Signals a page number outside the document, with or without a message.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Thrown when a page number lies outside the document's pages.
 */
public class BadPageNumException extends Exception
{
  public BadPageNumException()
  {
    super();
  }

  public BadPageNumException(String message)
  {
    super(message);
  }
}
