/*
 * Runnable that starts the ShowActivity's resultIntent for a result through
 * IntentUtils.tryStartActivityForResult, always using request code 7369332.
 */
package com.tf.thinkdroid.show.action;

import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.show.ShowActivity;

public final class ExportAction$1 implements Runnable{
    final ExportAction exportAction;
    final ShowActivity activity;

    public ExportAction$1(ExportAction exportAction, ShowActivity activity) {
        this.exportAction = exportAction;
        this.activity = activity;
    }

    @Override
    public final void run() {
        IntentUtils.tryStartActivityForResult(activity, activity.resultIntent, 7369332);
    }
}
