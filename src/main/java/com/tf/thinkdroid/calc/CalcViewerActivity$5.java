/*
 * Holds a sheet index so that updateSheetNavigation can be run for that sheet later, for example
 * when posted to a handler.
 */
package com.tf.thinkdroid.calc;

final class CalcViewerActivity$5 implements Runnable {
    final CalcViewerActivity activity;
    final int index;
    
    CalcViewerActivity$5(CalcViewerActivity activity, int param) {
        this.activity = activity;
        index = param;
    }
    
    @Override
    public final void run() {
        activity.updateSheetNavigation(index);
    }
}
