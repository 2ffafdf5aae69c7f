/*
 * Holds one page link as an immutable Action with an integer rectangle; ActionList builds entries
 * with x1 ≤ x2 and y1 ≤ y2.
 */
package com.tf.thinkdroid.pdf.pdf;

/** A link of a page: what it does, and its rectangle in page units (x1, y1 to x2, y2). */
public final class ActionEntry
{
  public final Action action;
  public final int x1;
  public final int y1;
  public final int x2;
  public final int y2;

  ActionEntry(Action action, int x1, int y1, int x2, int y2)
  {
    this.action = action;
    this.x1 = x1;
    this.y1 = y1;
    this.x2 = x2;
    this.y2 = y2;
  }
}
