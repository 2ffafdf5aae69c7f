/*
 * Runnable that DocumentExportListener.onBeforeImport posts to the UI thread. If the activity's
 * input helper is an AddOnFunctionALCHelper, it calls getMotionProvider on it; otherwise it does
 * nothing.
 */
package com.tf.thinkdroid.common.app;

import com.tf.thinkdroid.common.helper.ActivityHelper2;
import com.tf.thinkdroid.common.helper.AddOnFunctionALCHelper;

final class ActionBarRefresher implements Runnable {
    final DocumentExportListener listener;
    final TFActivity activity;

    ActionBarRefresher(DocumentExportListener listener, TFActivity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public final void run() {
        ActivityHelper2 activityHelper = activity.inputHelper;
        // The instanceof check guards the cast, so other helper types, or a null helper, skip the
        // call.
        if (activityHelper instanceof AddOnFunctionALCHelper) {
            ((AddOnFunctionALCHelper) activityHelper).getMotionProvider();
        }
    }
}
