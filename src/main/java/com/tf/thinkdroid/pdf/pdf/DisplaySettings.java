/*
 * Wraps one private boolean, false by default, which callers can only read, through isEnabled.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * How pages are shown while they render: enabled lets a page that fits the screen be drawn
 * progressively (see PageRenderer.shouldDraw).
 */
public final class DisplaySettings
{
  private boolean enabled;

  public boolean isEnabled()
  {
    return this.enabled;
  }
}
