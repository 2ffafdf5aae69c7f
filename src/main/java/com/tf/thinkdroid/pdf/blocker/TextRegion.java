/*
 * Mutable node in a linked graph of lines. Its six link fields let one object sit in the
 * reading-order chain, its area's chain and its column's vertical chain at the same time. All
 * fields are public and written directly. The constructor sets only geometry and style, so the
 * links and inTable keep their defaults until other code sets them.
 */
package com.tf.thinkdroid.pdf.blocker;

/**
 * One line of text on a page: its rows (words, firstRow to lastRow), its bounds in page units
 * (x1, y1, x2, y2), baseline, font size, rotation and writing direction (0 horizontal, 1
 * vertical). Lines chain in reading order (previous/next) and within their area
 * (previousInBlock/nextInBlock, above/below).
 */
public final class TextRegion
{
  public int x1;
  public int y1;
  public int x2;
  public int y2;
  public int baseline;
  public int id;
  public int fontSize;
  public int rotation;
  public int direction;
  public boolean inTable;
  public TextRow firstRow;
  public TextRow lastRow;
  public TextRegion next;
  public TextRegion previous;
  public TextRegion nextInBlock;
  public TextRegion previousInBlock;
  /** The nearest line above and below in the same column, linked when paragraphs are built. */
  public TextRegion above;
  public TextRegion below;
  /** The widest gap over which a line on the same band may join this one's right end: one font size. */
  public int spacing;

  public TextRegion(int x1, int y1, int x2, int y2, int baseline, int id, int fontSize, int rotation, int direction)
  {
    this.x1 = x1;
    this.y1 = y1;
    this.x2 = x2;
    this.y2 = y2;
    this.baseline = baseline;
    this.id = id;
    this.fontSize = fontSize;
    // spacing starts equal to fontSize, so a 12-unit font allows a 12-unit gap. The field is not
    // final and can be changed later.
    this.spacing = fontSize;
    this.rotation = rotation;
    this.direction = direction;
  }
}
