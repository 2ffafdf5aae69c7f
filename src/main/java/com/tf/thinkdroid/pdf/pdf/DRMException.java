/*
 * Signals a file with a DRM header, with or without a message.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Thrown when the file carries the DRM header instead of a plain document header.
 */
public class DRMException extends Exception
{
  public DRMException()
  {
    super();
  }

  public DRMException(String message)
  {
    super(message);
  }
}
