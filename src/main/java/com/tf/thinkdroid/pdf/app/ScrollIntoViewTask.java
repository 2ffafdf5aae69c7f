/*
 * Posted after typing resumes past a space; if the view extends further below the content top than
 * the current offset, starts an auto scroll by that amount.
 */
package com.tf.thinkdroid.pdf.app;

/**
 * Task that scrolls the edited text into view after typing.
 */
final class ScrollIntoViewTask implements Runnable {
  final EditorTextWatcher owner;

  ScrollIntoViewTask(EditorTextWatcher owner) {
    this.owner = owner;
  }

  @Override
  public final void run(){
    int i = this.owner.owner.host.view.getContentTop();
    int j = this.owner.owner.host.view.getHeight() + this.owner.owner.host.view.getBottomOffset() ;
    if (j == i) {
      j = 0;
     } else {
      // E.g. height 800 plus bottom offset 0 with content top 500 gives 299.
      j -= 1;
      j -= i;
     }
    if (j > this.owner.owner.scrollOffset) {
      this.owner.owner.autoScrolling = true;
      this.owner.owner.updateScroll(j);
    }
  }
}
