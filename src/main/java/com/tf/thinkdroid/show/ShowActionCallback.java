/*
 * Drives the contextual action mode of the slide viewer. It inflates the mode's menu and sends
 * copy and share to the activity's registered actions, choosing the text action while text is
 * being edited. When the mode ends it clears the shape selection and the editing state. The action
 * bar is kept visible from onPrepareActionMode until onDestroyActionMode releases it.
 */
package com.tf.thinkdroid.show;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.tf.drawing.ShapeContainer;
import com.tf.thinkdroid.common.app.ActionExtras;

/**
 * Callback for handling shape action bar actions services.
 */
public final class ShowActionCallback implements ActionMode.Callback
{
    private final ShowViewerActivity act;

    public ShowActionCallback(ShowViewerActivity act)
    {
        this.act = act;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu)
    {
        // The bar stays visible while the mode is active; onDestroyActionMode clears this flag
        // again.
        act.fullScreener.setAlwaysShowActionBar2(true);

        if (act.getScrollerHelper().isZoomEnabled())
        {
            act.getScrollerHelper().refresh();
        }

        // False tells the framework the menu was not changed; the work above runs on each prepare
        // anyway.
        return false;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode)
    {
        // Selection is cleared before the mode manager is deactivated, so no shape stays selected
        // after the bar closes.
        act.getShowState().updateSelectedShapes(null, true);
        act.getModeManager().setActive(false);
        act.fullScreener.setAlwaysShowActionBar2(false);
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu)
    {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.show_menu_actionmode, menu);

        return true;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item)
    {
        // Copy acts only when shapes are selected and text is being edited; otherwise it just ends
        // the mode.
        if (item.getItemId() == R.id.show_action_copy)
        {
            ShapeContainer shapeRange = act.getCurrentShapeRange();

            if (shapeRange.size() > 0)
            {
                if (act.getModeManager().getEditingText())
                {
                    act.getAction(R.id.show_action_text_copy).action(new ActionExtras());
                }
            }

            // Finishing the mode leads to onDestroyActionMode, which clears the selection.
            act.actionMode.finish();
        }
        else if (item.getItemId() == R.id.show_action_share)
        {
            ShapeContainer shapeRange = act.getCurrentShapeRange();

            if (shapeRange.size() > 0)
            {
                if (act.getModeManager().getEditingText())
                {
                    act.getAction(R.id.show_action_text_share).action(new ActionExtras());
                }
                else
                {
                    act.getAction(R.id.show_action_share).action(new ActionExtras());
                }
            }

            act.actionMode.finish();
        }
        else
        {
            // Unknown items are reported as not handled.
            return false;
        }

        return true;
    }
}
