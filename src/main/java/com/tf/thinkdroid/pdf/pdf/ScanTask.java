/*
 * Carries one scan request between the caller and the scan worker.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * The request slot of the scan worker: the command (1 stop), the page and whether it is drawn again. Guarded by its own monitor: the caller sets the fields and pending, then notifies the worker.
 */
final class ScanTask
{
  final PageRenderer owner;
  boolean pending;
  int command;
  int page;
  boolean rerender;

  ScanTask(PageRenderer owner, byte unused)
  {
    this.owner = owner;
  }
}
