/*
 * Unchecked exception that can carry an optional message; both constructors only pass their
 * argument to RuntimeException.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Thrown when a stream is asked for an operation that its kind does not support.
 */
public class InternalException extends RuntimeException
{
  public InternalException()
  {
    super();
  }

  public InternalException(String message)
  {
    super(message);
  }
}
