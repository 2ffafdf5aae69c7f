package com.tf.thinkdroid.show.undo;

import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowEditor;

/**
 * Added when an applied text format defines the reset-edit-mode key. Undoing or redoing it
 * closes the open text editor: the text it shows no longer matches the shape's text format.
 */
class ShowResetEditModeEdit extends SUndoableEdit {
    private ShowActivity activity;
    
    public ShowResetEditModeEdit(ShowActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void undo() {
        super.undo();
        resetEditMode();
    }

    @Override
    public void redo() {
        super.redo();
        resetEditMode();
    }

    private void resetEditMode() {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                ShowEditor editor = activity.getModeManager();
                if (editor != null && editor.getEditingText()) {
                    editor.endEditing();
                }
            }
        });
    }
}
