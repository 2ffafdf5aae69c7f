/*
 * Checked exception signalling that the document's file could not be opened, with or without a
 * message.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Thrown when the document's file can't be opened.
 */
public class OpenFileException extends Exception
{
  public OpenFileException()
  {
    super();
  }

  public OpenFileException(String message)
  {
    super(message);
  }
}
