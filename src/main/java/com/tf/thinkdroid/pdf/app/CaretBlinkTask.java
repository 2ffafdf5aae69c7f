/*
 * Blinks the editor's caret: each run calls updateCaret, then reposts itself on the editor's
 * handler 500 ms later.
 */
package com.tf.thinkdroid.pdf.app;

/**
 * Task for caret blink.
 */
final class CaretBlinkTask implements Runnable {
  final InplaceTextEditor owner;

  CaretBlinkTask(InplaceTextEditor owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    this.owner.updateCaret();
    this.owner.handler.postDelayed(this, 500L);
  }
}
