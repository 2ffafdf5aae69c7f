/*
 * Builds the intent that opens the ShowPreferences screen. It passes the SDK-mode flag, and
 * chooses ACTION_EDIT or ACTION_VIEW from the document's drm_edit_permission setting.
 */
package com.tf.thinkdroid.show.action;

import android.content.Context;
import android.content.Intent;

import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowPreferences;
import com.tf.thinkdroid.show.SlideController;

/**
 * SET PREFERENCES
 */
public final class PreferencesAction extends ShowAction {

    public PreferencesAction(ShowActivity activity, int id) {
        super(activity, id);
    }

    @Override
    protected final Intent createIntent() {
        ShowActivity activity = getShowActivity();
        SlideController showState = activity.getShowState();
        // The setting defaults to true, so a document without it opens preferences in edit mode.
        boolean isEditable = showState.getDocument().holder.getBoolean("drm_edit_permission", true);
        String action = isEditable ? Intent.ACTION_EDIT : Intent.ACTION_VIEW;
        Context context = activity.getApplicationContext();
        // The target class is set explicitly, and the application context is used rather than the
        // activity.
        Intent newIntent = new Intent(context, ShowPreferences.class);
        newIntent.putExtra("SDKMode", activity.isSDKMode());
        newIntent.setAction(action);
        return newIntent;
    }

    @Override
    protected final boolean isEnabledByDefault() {
        getShowActivity().closeDocument();
        return false;
    }
}
