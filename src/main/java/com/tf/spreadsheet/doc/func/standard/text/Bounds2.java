package com.tf.spreadsheet.doc.func.standard.text;

/**
 * A pair of integer positions.
 */
public final class Bounds2 {
  /** the start position. */
  public int startIndex;

  /** the end position. */
  public int endIndex;
}
