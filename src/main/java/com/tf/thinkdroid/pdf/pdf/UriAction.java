/*
 * Holds the URI of a link action.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Opens a URI.
 */
public final class UriAction extends Action
{
  public final String uri;

  UriAction(String uri)
  {
    this.uri = uri;
  }

  @Override
  public int getType()
  {
    // 4 is the type code of this action.
    return 4;
  }
}
