/*
 * Base class for the action bar manager that holds the state the concrete bar reads: host
 * activity, active flag, mode, one prepare listener, stored title, the limited, restricted and
 * initialized flags, and the ActionItemRegistry. Item calls write properties into the registry,
 * and the concrete bar builds menus from it. setCheckable, setOverflowVisible and setVisible set a
 * flag and then pass the current orientation to the subclass's int selectItem, which decides how
 * the title is shown. create returns an ActionBarImpl.
 */
package com.tf.thinkdroid.common.widget.actionbar;

import android.graphics.drawable.Drawable;
import android.view.Menu;

import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.widget.ActionBarManager;
import com.tf.thinkdroid.common.widget.OnPrepareOptionsMenuListener;
import com.tf.thinkdroid.common.widget.RangeController;

public abstract class AbstractActionBar implements ActionBarManager {

    protected ActionFrameWorkActivity activity;
    protected boolean active;
    protected int mode;
    protected OnPrepareOptionsMenuListener listener;
    protected String title;
    protected boolean limitedMode;
    protected boolean restrictedMode;
    protected boolean initialized;
    protected ActionItemRegistry items;
    
    public static AbstractActionBar create(ActionFrameWorkActivity activity) {
        return new ActionBarImpl(activity);
    }
	
    /**
     * Starts with an empty title, mode 0 and every flag false; each bar gets its own new registry.
     */
    public AbstractActionBar(ActionFrameWorkActivity activity) {
        mode = 0;
        title = "";
        active = false;
        limitedMode = false;
        restrictedMode = false;
        this.initialized = false;
        this.activity = activity;
        this.items = new ActionItemRegistry();
    }

    @Override
    public boolean createMenu(Menu menu) {
        if (listener != null) {
            listener.onPrepareOptionsMenu(this);
        }
        return true;
    }
    
    @Override
    public final void addEntry(OnPrepareOptionsMenuListener l) {
        listener = l;
    }

    @Override
    public final void setCheckable(boolean flag) {
        limitedMode = true;
        int orientation = activity.getResources().getConfiguration().orientation;
        selectItem(orientation);
    }

    @Override
    public void setOverflowVisible(boolean flag) {
        restrictedMode = true;
        int orientation = activity.getResources().getConfiguration().orientation;
        selectItem(orientation);
    }

    @Override
    public final void setVisible(boolean extented) {
        if (!initialized) {
            initialized = true;
            final int orientation = activity.getResources().getConfiguration().orientation;
            selectItem(orientation);
        }
    }

    @Override
    public final void setFlag(int actionId, boolean flag) {
        // An id with no registered item has type -1, so getItemTarget returns null and the call
        // does nothing.
        if (getItemTarget(actionId) != null) {    
            getItemTarget(actionId).setFlag(actionId, flag);
        }
    }

    @Override
    public final void updateRange(int actionId, int flag) {
        // Id 0 is skipped before the registry is consulted.
        if (actionId != 0 && getItemTarget(actionId) != null) {
            getItemTarget(actionId).updateRange(actionId, flag);
        }
    }

    // returns the registry when it holds an item of a known type with this id
    private RangeController getItemTarget(int actionId) {
        RangeController target = null;
        switch (items.getType(actionId)) {
        case 0:
        default:
            break;

        case 1:
        case 2:
        case 3:
        case 4:
            target = items;
            break;
        }
        return target;
    }

    @Override
    public final void setIconResource(int actionId, int iconResId) {
        items.setIcon(actionId, activity.getResources().getDrawable(iconResId));
    }

    @Override
    public final void addItem(int actionId, String titleStr) {
        items.setText(actionId, titleStr);
    }

    @Override
    public final void removeItem(int mode)
    {
        this.mode = mode;
    }

    
    @Override
    public final void selectItem(Integer flagId) {
        if (flagId != 0) {
            items.ignoreId(flagId);
        }
    }
    

    @Override
    public final void addItemWithIcon(Integer actionId, String titleStr, Drawable icon, boolean specificAction) {
        items.addAction(actionId, titleStr, icon, true);
    }

    @Override
    public final void addItemWithIconAndState(Integer actionId, String titleStr, Drawable icon, boolean specificAction, boolean enabled) {
        // Passing true for the state gives the item order 1, which sorts ahead of the default
        // order 100 used when the menu is built. enabled is not stored.
        items.addActionWithView(actionId, titleStr, icon, true, null, true);
    }

    @Override
    public final void addItemWithIcon(int actionId, String titleStr, Drawable icon, boolean specificAction) {
        items.addMenu(0, actionId, titleStr, icon, true);
    }

    @Override
    public final void addItemWithIconAndState(int actionId, String titleStr, Drawable icon, boolean specificAction, boolean enabled) {
        // Menu counterpart of the Integer version: the item is registered as type 3 with order 1.
        items.addMenuWithOrder(0, actionId, titleStr, icon, true,true);
    }
}
