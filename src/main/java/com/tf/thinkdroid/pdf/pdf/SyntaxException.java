/*
 * Reports an object whose form or type breaks the format.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Thrown when an object of the file does not have the form or type that the format asks for.
 */
public class SyntaxException extends Exception
{
  public SyntaxException()
  {
    super();
  }

  public SyntaxException(String message)
  {
    super(message);
  }
}
