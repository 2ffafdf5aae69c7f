/*
 * Ties a contextual action mode to the flow view's slide selection. Creating or preparing the mode
 * sets its title to the size of selectedIndices, menu clicks go to the activity's options handler,
 * and ending the mode clears the selection.
 */
package com.tf.thinkdroid.show.common.view.flow;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.tf.thinkdroid.show.ShowActivity;

/**
 * The action mode of a slide selection in the flow view: it shows the number of selected slides
 * and clears the selection when it ends.
 */
final class ActionVisibilityHelper implements ActionMode.Callback {
    private final ShowActivity activity;
    private final FlowSlideView view;

    ActionVisibilityHelper(ShowActivity activity, FlowSlideView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.setTitle(String.valueOf(view.selectedIndices.size()));
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        mode.setTitle(String.valueOf(view.selectedIndices.size()));
        // Returning false tells the framework that the menu itself was not changed; only the title
        // is refreshed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return activity.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // This runs however the mode ends, so dismissing the mode also drops the selection.
        view.clearSelection();
    }
}
