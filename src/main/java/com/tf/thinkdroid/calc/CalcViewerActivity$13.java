/*
 * Opens the activity's options menu when run, so a caller can post this request for later.
 */
package com.tf.thinkdroid.calc;

final class CalcViewerActivity$13 implements Runnable {
    final CalcViewerActivity activity;
    
    CalcViewerActivity$13(CalcViewerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        activity.openOptionsMenu();
    }
}
