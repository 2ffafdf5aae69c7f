/*
 * Action that ends its activity with RESULT_OK and returns the intent the activity was launched
 * with as the result data.
 */
package com.tf.thinkdroid.common.action;

import android.app.Activity;

import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.app.ActionItem;

public final class FinishWithResultAction extends ActionItem {
    public FinishWithResultAction(ActionFrameWorkActivity activity, int id) { super(activity, id); }
    @Override protected final void doIt(ActionExtras data) {
        // The result is set before finish so that it is already in place when the activity closes.
        getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
        getActivity().finish();
    }
}
