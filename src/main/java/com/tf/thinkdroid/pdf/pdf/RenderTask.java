/*
 * Carries one render request between the caller and the page render worker.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * The request slot of the page render worker: the command (1 stop, 2 render, 3 re-render, 4 redraw), the page and the view. Guarded by its own monitor: the caller sets the fields and pending, then notifies the worker.
 */
final class RenderTask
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
  boolean renderImage;

  /**
   * The byte argument is not read.
   */
  RenderTask(PageRenderer owner, byte unused)
  {
    this.owner = owner;
  }
}
