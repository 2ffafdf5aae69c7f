/*
 * Gives each viewer action a two-step doIt: a subclass overrides confirmAction to do its work and
 * decide whether to go on, and createIntent to name an activity to start. With neither overridden,
 * doIt does nothing.
 */
package com.tf.thinkdroid.show.action;

import android.content.Intent;

import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.ActionItem;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.show.ShowActivity;

/**
 * Base of the presentation viewer's actions. doIt asks confirmAction first; when it agrees, the
 * intent of createIntent (if any) is started.
 */
public abstract class ShowAction extends ActionItem {

    /** What an action did, as set with setExtraActionType. */
    public enum ShowActionType {
        NOTHING,
        SLIDE_SHOW_NAVIGATION
    }

    public ShowAction(ShowActivity activity, int actionId) {
        super(activity, actionId);
    }

    public ShowActivity getShowActivity() {
        return (ShowActivity) getActivity();
    }

    @Override
    protected void doIt(ActionExtras extras) {
        // confirmAction runs first and can stop the intent; the flow mode toggle does this by
        // returning false.
        if (confirmAction(extras)) {
            Intent intent = createIntent();
            if (intent != null) {
                // The intent is started only when createIntent returns one.
                IntentUtils.startActivitySafely(getShowActivity(), intent);
            }
        }
    }

    /** Whether doIt goes on to start createIntent's intent. */
    protected boolean confirmAction(ActionExtras extras) {
        return true;
    }

    /** The intent the action starts, or null. */
    protected Intent createIntent() {
        return null;
    }

    protected boolean isEnabledByDefault() {
        return true;
    }
}
