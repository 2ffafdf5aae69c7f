/*
 * An Action of type 1 that keeps its explicit destination and destination name as given, in final
 * public fields.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Goes to a place in this document: an explicit destination (pageSpec) or a named one (destName).
 */
public final class GotoAction extends Action
{
  public final PageSpec pageSpec;
  public final String destName;

  GotoAction(PageSpec pageSpec, String destName)
  {
    this.pageSpec = pageSpec;
    this.destName = destName;
  }

  @Override
  public int getType()
  {
    return 1;
  }
}
