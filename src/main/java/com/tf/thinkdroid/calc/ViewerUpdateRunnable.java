/*
 * When run, binds the given sheet to the activity's book view and invalidates the view so it
 * redraws with that sheet.
 */
package com.tf.thinkdroid.calc;

import com.tf.cvcalc.doc.CVSheet;

/**
 * Hands the sheet to the activity's book view.
 */
final class ViewerUpdateRunnable implements Runnable {

  private final CalcViewerActivity activity;
  private final CVSheet book;

  ViewerUpdateRunnable(CalcViewerActivity activity, CVSheet book) {
    this.activity = activity;
    this.book = book;
  }

  @Override
  public final void run() {
    activity.bookView.bindSheet(book);
    activity.bookView.invalidate();
  }

}
