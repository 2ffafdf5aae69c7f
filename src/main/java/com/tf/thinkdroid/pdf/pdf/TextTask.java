/*
 * Carries one text extraction request between the caller and the text worker.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * The request slot of the text worker: the command (1 stop, 2 or 3 extract), the page and the view. Guarded by its own monitor: the caller sets the fields and pending, then notifies the worker.
 */
final class TextTask
{
  final PageRenderer owner;
  boolean pending;
  int command;
  int page;
  int viewTopX;
  int viewTopY;
  int viewWidthX;
  int viewWidthY;
  int viewOffsetX;
  int viewOffsetY;
  boolean zoomToFit;

  /**
   * The byte argument is not read.
   */
  TextTask(PageRenderer owner, byte unused)
  {
    this.owner = owner;
  }
}
