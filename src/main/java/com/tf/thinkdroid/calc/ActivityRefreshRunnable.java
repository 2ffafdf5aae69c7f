/*
 * Runs, when posted, the activity's document-closed handling and then builds its first view again,
 * in that order.
 */
package com.tf.thinkdroid.calc;

final class ActivityRefreshRunnable implements Runnable {

  private final CalcViewerActivity activity;

  ActivityRefreshRunnable(CalcViewerActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.onDocumentClosed();
    activity.initFirstView();
  }

}
