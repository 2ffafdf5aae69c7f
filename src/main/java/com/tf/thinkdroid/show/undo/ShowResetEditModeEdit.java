package com.tf.thinkdroid.show.undo;

import com.tf.thinkdroid.show.ShowActivity;

/**
 * Added when an applied text format defines the reset-edit-mode key. It keeps the activity.
 */
class ShowResetEditModeEdit extends SUndoableEdit {
    private ShowActivity activity;
    
    public ShowResetEditModeEdit(ShowActivity activity) {
        super(activity);
        this.activity = activity;
    }
}
