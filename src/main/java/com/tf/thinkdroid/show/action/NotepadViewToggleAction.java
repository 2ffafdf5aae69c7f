/*
 * Flips the notepad toolbar's view between gone and visible when a toolbar exists, then lets doIt
 * go on; createIntent is not overridden, so no activity starts.
 */
package com.tf.thinkdroid.show.action;

import android.view.View;

import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.notepad.NotepadToolbar;

/**
 * Slide show: shows or hides the notepad (ink) toolbar.
 */
public final class NotepadViewToggleAction extends ShowAction {
    public NotepadViewToggleAction(ShowActivity showActivity, int id) {
        super(showActivity, id);
    }

    @Override
    protected boolean confirmAction(ActionExtras extras) {
        ShowActivity activity = getShowActivity();
        NotepadToolbar toolbar = activity.getNotepadView();
        if (toolbar != null) {
            toolbar.toolbarView.setVisibility(toolbar.isVisible() ? View.GONE : View.VISIBLE);
            // Called only when a toolbar was toggled.
            activity.cancelHideControls();
        }
        // Returns the default true.
        return super.confirmAction(extras);
    }
}
