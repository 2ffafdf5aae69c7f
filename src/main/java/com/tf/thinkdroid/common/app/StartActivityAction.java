/*
 * Wraps a fixed Intent as an ActionItem. When the action runs, it tries to start that intent for a
 * result from activity2, which the superclass returns through getActivity. Any exception from the
 * start is printed and swallowed, so the action never fails toward its caller.
 */
package com.tf.thinkdroid.common.app;

import android.content.Intent;

import com.tf.thinkdroid.common.util.IntentUtils;

final class StartActivityAction extends ActionItem {

    final TFActivity activity;
    Intent intent;

    public StartActivityAction(TFActivity activity, ActionFrameWorkActivity activity2, int actionId, Intent intent) {
        super(activity2, actionId);
        this.activity = activity;
        this.intent = intent;
    }
    
    @Override
    public final void doIt(ActionExtras extra) {
        try {
            IntentUtils.tryStartActivityForResult(getActivity(), this.intent, 4115);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
