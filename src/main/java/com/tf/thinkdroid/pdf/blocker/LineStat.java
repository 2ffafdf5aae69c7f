/*
 * Plain record with public fields and no behaviour. line is the TextRegion the numbers describe,
 * and every int stays 0 until other code fills it.
 */
package com.tf.thinkdroid.pdf.blocker;

/**
 * The indents of one line against its neighbours, used to split a column of lines into
 * paragraphs: the start and end offsets to the lines above and below, the first word's size, and
 * the indents against the column.
 */
public final class LineStat
{
  public TextRegion line;
  public int firstWordSize;
  public int startAbove;
  public int endAbove;
  public int startBelow;
  public int endBelow;
  public int indent;
  public int endIndent;
}
