/*
 * Posted by updateCaret to reset the editor's scroll offset to 0 later, via updateScroll.
 */
package com.tf.thinkdroid.pdf.app;

/**
 * Task for resetting the scroll.
 */
final class ResetScrollTask implements Runnable {
  final InplaceTextEditor owner;
  
  ResetScrollTask(final InplaceTextEditor owner) {
    this.owner = owner;
  }
  
  @Override
  public void run() {
    owner.updateScroll(0);
  }
}
