/*
 * Refreshes sheet navigation for whichever sheet activeSheetIndex holds at the moment the runnable
 * runs, not when it was created.
 */
package com.tf.thinkdroid.calc;

final class CalcViewerActivity$8 implements Runnable {
    final CalcViewerActivity activity;
    
    CalcViewerActivity$8(CalcViewerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        activity.updateSheetNavigation(activity.activeSheetIndex);
    }
}
