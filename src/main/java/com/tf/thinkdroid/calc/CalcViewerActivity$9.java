/*
 * Starts the activity's pending search when executed, which lets a queued search run at a later
 * point.
 */
package com.tf.thinkdroid.calc;

final class CalcViewerActivity$9 implements Runnable {
    final CalcViewerActivity activity;
    
    CalcViewerActivity$9(CalcViewerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        activity.runPendingSearch();
    }
}
