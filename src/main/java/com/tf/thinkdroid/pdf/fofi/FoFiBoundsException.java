/*
 * Carries no message or cause; FontFile catches it to mark one glyph, one code lookup or the whole
 * font as unreadable.
 */
package com.tf.thinkdroid.pdf.fofi;

/**
 * Thrown when a read in a font file reaches past the end of its data.
 */
public class FoFiBoundsException extends Exception
{
  public FoFiBoundsException()
  {
    super();
  }
}
