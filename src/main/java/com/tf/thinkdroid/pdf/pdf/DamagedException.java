/*
 * Signals a file that can't be read as a document, with or without a message.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Thrown when the file is not a readable document: no header, or cross-reference data that can't be read or rebuilt.
 */
public class DamagedException extends Exception
{
  public DamagedException()
  {
    super();
  }

  public DamagedException(String message)
  {
    super(message);
  }
}
