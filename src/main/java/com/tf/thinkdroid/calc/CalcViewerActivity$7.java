/*
 * Completes the first view setup. Actions are registered once, the auto-filter popup and action
 * bar are set up, and the progress indicator and loading state are cleared. Finally the action bar
 * manager and every action are refreshed. With debug logging on, each stage is timed under the
 * INIT_OPEN key.
 */
package com.tf.thinkdroid.calc;

import com.tf.base.DebugLog;
import com.tf.base.measure.TimeChecker;

final class CalcViewerActivity$7 implements Runnable {
    final CalcViewerActivity activity;
    
    CalcViewerActivity$7(CalcViewerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        if (DebugLog.isDebugEnabled()) {
            TimeChecker.log("INIT_OPEN", new StringBuilder().append(CalcViewerActivity.class.getName()).append(".initFirstViewWithModel.handler-start").toString());
        }
        // Flag 1 prevents registering actions twice if this runs again. $19 reads the same flag to
        // decide whether to use the registered send action.
        if (!activity.hasFlag(1)) {
            activity.registerActions();
            activity.setFlag(1);
        }

        if (DebugLog.isDebugEnabled()) {
            TimeChecker.log("INIT_OPEN", new StringBuilder().append(CalcViewerActivity.class.getName()).append(".initFirstViewWithModel.handler.initActionBar-start").toString());
        }
        activity.showAutoFilterPopupLayout();

        if (DebugLog.isDebugEnabled()) {
            TimeChecker.log("INIT_OPEN", new StringBuilder().append(CalcViewerActivity.class.getName()).append(".initFirstViewWithModel.handler.initWidgets-end, enableActions.start").toString());
        }
        activity.updateActionBar();

        if (DebugLog.isDebugEnabled()) {
            TimeChecker.log("INIT_OPEN", new StringBuilder().append(CalcViewerActivity.class.getName()).append(".initFirstViewWithModel.handler.enableActions.end").toString());
        }
        activity.setProgressBarIndeterminateVisibility(false);

        // setLoading(false) runs before the refreshes below, so those refreshes see loading
        // already cleared.
        activity.setLoading(false);
        activity.getActionbarManager().reset();
        activity.getActionbarManager().refresh();
        activity.actionController.updateAll();

        if (DebugLog.isDebugEnabled()) {
            TimeChecker.log("INIT_OPEN", new StringBuilder().append(CalcViewerActivity.class.getName()).append(".initFirstViewWithModel.handler-end").toString());
        }
        
    }
    
}
