/*
 * Checked exception that is built with or without a detail message and adds no fields of its own.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Thrown when an encrypted document can't be opened: the password is wrong or the security handler is unknown.
 */
public class EncryptedException extends Exception
{
  public EncryptedException()
  {
    super();
  }

  public EncryptedException(String message)
  {
    super(message);
  }
}
