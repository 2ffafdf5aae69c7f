/*
 * Applies an ActionItemRegistry to the platform ActionBar and options menu. Registry changes set
 * its dirty flag, and refresh turns that flag into one invalidateOptionsMenu call. prepareMenu
 * adds a MenuItem for every registered action (shown as action) and menu entry (kept in overflow,
 * optionally nested in a parent's submenu). createMenu re-applies title, enabled state and
 * visibility only to menu-type items whose properties changed since its last run, then clears that
 * change list. selectItem shows, hides or replaces the title based on the mode flags and
 * orientation.
 */
package com.tf.thinkdroid.common.widget.actionbar;

import android.app.ActionBar;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tf.common.util.algo.SparseArray;
import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;

import java.util.ArrayList;
import java.util.Enumeration;

public final class ActionBarImpl extends AbstractActionBar {
    private ActionBar actionBar;
    private View decorView;
    private ArrayList alwaysShowIds;
    /**
     * Multiplying by light grey darkens a disabled icon. applyItemEnabled pairs this with alpha
     * 64.
     */
    final private static ColorFilter DISABLED_FILTER = new PorterDuffColorFilter(Color.rgb(222, 222, 222), PorterDuff.Mode.MULTIPLY);
    /**
     * Maps each action id to the MenuItem most recently built for it.
     */
    private SparseArray menuItems = null;
    private boolean updatingMenu;


    public ActionBarImpl(ActionFrameWorkActivity activity) {
        super(activity);
        // getActionBar returns null when the activity has no action bar, and selectItem checks for
        // that.
        this.actionBar = activity.getActionBar();
        this.decorView = activity.getWindow().getDecorView();
        menuItems = new SparseArray(4);
    }
    
    @Override
    public final void addLabel(String titleStr) {
        if (titleStr == null) {
            titleStr = "";
        }
        title = titleStr;
        activity.setTitle(title);
        actionBar.setTitle(title);
    }

    @Override
    public final void selectItem(int orientation) {
        if (actionBar != null && actionBar.getNavigationMode() != ActionBar.NAVIGATION_MODE_LIST) {

            int axnBarFlags = actionBar.getDisplayOptions();
            if (limitedMode) {
                // XOR flips only the show-title bit. The guard makes that flip turn the bit on,
                // and the guard at the hide case makes it turn the bit off.
                if (ActionBar.DISPLAY_SHOW_TITLE != (axnBarFlags & ActionBar.DISPLAY_SHOW_TITLE)) {
                    actionBar.setDisplayOptions(axnBarFlags ^ ActionBar.DISPLAY_SHOW_TITLE);
                }
                // Other orientation values (undefined, square) fetch this string but change no
                // title.
                String titleStr = activity.getResources().getString(R.string.actionbar_limited_mode_title_postfix);
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    activity.setTitle(titleStr);
                    actionBar.setTitle(titleStr);
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    activity.setTitle(title);
                    actionBar.setTitle(title);
                }
            } else {
                if (restrictedMode || initialized) {
                    if (ActionBar.DISPLAY_SHOW_TITLE != (axnBarFlags & ActionBar.DISPLAY_SHOW_TITLE)) {
                        actionBar.setDisplayOptions(axnBarFlags ^ ActionBar.DISPLAY_SHOW_TITLE);
                    }
                    activity.setTitle(title);
                    actionBar.setTitle(title);
                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (ActionBar.DISPLAY_SHOW_TITLE == (axnBarFlags & ActionBar.DISPLAY_SHOW_TITLE)) {
                        actionBar.setDisplayOptions(axnBarFlags ^ ActionBar.DISPLAY_SHOW_TITLE);
                    }
                 } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (ActionBar.DISPLAY_SHOW_TITLE != (axnBarFlags & ActionBar.DISPLAY_SHOW_TITLE)) {
                        actionBar.setDisplayOptions(axnBarFlags ^ ActionBar.DISPLAY_SHOW_TITLE);
                    }
                    activity.setTitle(title);
                    actionBar.setTitle(title);
                }
            }
        }
    }

    @Override
    public final void reset() {
        this.active = true;
        this.items.dirty = true;
        refresh();
    }

    @Override
    public final void removeAll() {
        active = false;
        this.items.dirty = true;
        refresh();
    }

    @Override
    public final void refresh() {
        if (items.dirty) {
            updatingMenu = true;
            activity.invalidateOptionsMenu();
            items.dirty = false;
            updatingMenu = false;
        }
    }

    @Override
    public final void setHomeEnabled(boolean enabled) {
        activity.setProgressBarIndeterminateVisibility(enabled);
    }

    @Override
    public final View getActionView() {
        View actionView = null;
        actionView = this.decorView.findViewById(android.R.id.home);

        if (actionView != null) {
            ViewParent parent = actionView.getParent();
            if (parent instanceof FrameLayout) {
                actionView = (ViewGroup) parent.getParent();
                if (!(actionView instanceof LinearLayout)) {
                    actionView = (View) parent;
                }
            }
            actionView.setFocusable(true);
            actionView.setFocusableInTouchMode(true);
        }
        return actionView;
    }

    @Override
    public final boolean prepareMenu(Menu menu) {
        try {
            Enumeration actionIds = this.items.getActionIds();
            // The array starts zero-filled, so an action id of 0 already counts as seen and is
            // never added.
            int[] checkedIds = new int[this.items.getActionCount()];
            int pointer = 0;
            boolean selected;
            int checkId;
            Integer idObj;
            while (actionIds.hasMoreElements()) {
                idObj = (Integer) actionIds.nextElement();
                checkId = idObj.intValue();
                selected = true;
                // Linear scan that skips an id already added in this pass.
                for (int i = 0; i < checkedIds.length; i++) {
                    if (checkedIds[i] == checkId) {
                        selected = false;
                        break;
                    }
                }

                if (selected) {
                    checkedIds[pointer++] = checkId;
                    Object order = this.items.getProperty(checkId, "order");
                    int orderInt = 100;
                    if (order != null) {
                        orderInt = ((Integer)order).intValue();
                    }

                    if (alwaysShowIds != null && alwaysShowIds.contains(idObj)) {
                        addMenuEntry(menu, checkId, MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW, orderInt);
                        continue;
                    }

                    addMenuEntry(menu, checkId, MenuItem.SHOW_AS_ACTION_ALWAYS, orderInt);
                }
            }

            /* Check Menus */
            Enumeration menuIds = this.items.getMenuIds();
            // Declared outside the loop, so a menu item without an order keeps the last order
            // read. For example, orders 1, none, none give 1, 1, 1, and only items before any
            // ordered one get 100.
            int orderInt = 100;
            while(menuIds.hasMoreElements()) {
                idObj = (Integer) menuIds.nextElement();
                Object order = this.items.getProperty(idObj.intValue(), "order");
                if(order != null) {
                    orderInt = ((Integer)order).intValue();
                }

                int parentId = this.items.getParentId(idObj.intValue());
                // The parent must already be in the menu. Otherwise findItem returns null, the
                // next call throws, and the catch below ends the whole pass.
                if(parentId != 0) {             // item nested under a parent item
                    SubMenu subMenu;
                    MenuItem parentItem = menu.findItem(parentId);
                    if(!parentItem.hasSubMenu()) {
                        // Replace the plain parent item with a submenu that keeps its title, icon and enabled state
                        menu.removeItem(parentId);
                        subMenu = menu.addSubMenu(parentItem.getGroupId(), parentItem.getItemId(), parentItem.getOrder(), parentItem.getTitle());
                        menu.findItem(parentItem.getItemId()).setIcon(parentItem.getIcon());
                        menu.findItem(parentItem.getItemId()).setEnabled(parentItem.isEnabled());
                        subMenu.setHeaderIcon(parentItem.getIcon());
                    } else {
                        subMenu=parentItem.getSubMenu();
                    }
                    addMenuEntry(subMenu, idObj.intValue(), MenuItem.SHOW_AS_ACTION_NEVER, orderInt);
                } else {                        // first-depth menu item
                    addMenuEntry(menu, idObj.intValue(), MenuItem.SHOW_AS_ACTION_NEVER, orderInt);
                }
            }
        } catch (Exception e) {
                e.printStackTrace();
        }
        return true;
    }

    @Override
    public final void setOverflowVisible(boolean flag) {
        this.restrictedMode = true;
        int orientation = activity.getResources().getConfiguration().orientation;
        selectItem(orientation);
    }

    @Override
    public final boolean createMenu(Menu menu) {
        super.createMenu(menu);
        try {
            Enumeration visibleIds = this.items.getVisibleIds();
            int intId;
            while(visibleIds.hasMoreElements()) {
                intId = ((Integer)visibleIds.nextElement()).intValue();
                MenuItem item = menu.findItem(intId);
                if(item != null) {
                    // only menu-type items are updated here
                    if(this.items.getType(intId) == 3) {
                        item.setTitle(this.items.getText(intId));
                        applyItemEnabled(item, this.items.isEnabled(intId)); // enable / disable item

                        if(this.items.getVisibility(intId) == View.VISIBLE) {
                            item.setVisible(true);
                        } else {
                            item.setVisible(false);
                        }
                    }
                }
            }
            this.items.clearVisibleIds();
        } catch( Exception e ) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Builds one menu entry from registry properties. A custom view, when present, becomes the
     * action view. The click listener is the activity's menu listener for the id, falling back to
     * its action. The entry is shown only while the bar is active and the item's visibility is
     * VISIBLE.
     */
    private void addMenuEntry(Menu menu, int actionId, int showAsAction, int order) {
        MenuItem item = menu.add(0, actionId, order, this.items.getText(actionId));
        if (this.items.getCustomView(actionId) != null) {
            item.setActionView(this.items.getCustomView(actionId));
        }

        item.setIcon(this.items.getIcon(actionId));
        item.setTitle(this.items.getText(actionId));
        // The enabled property defaults to false, so an item never given a flag appears disabled.
        applyItemEnabled(item, this.items.isEnabled(actionId).booleanValue()); // enable / disable item

        if (this.items.hasSpecificAction(actionId)) {
            // set menu item click listener
            int itemId = item.getItemId();
            MenuItem.OnMenuItemClickListener listener = activity.getMenuClickListener(itemId);
            item.setOnMenuItemClickListener( listener == null ? activity.getAction(itemId) : listener );
        }

        item.setShowAsAction(showAsAction);
        // getVisibility returns 0 when unset, and View.VISIBLE is 0, so items with no visibility
        // property count as visible.
        boolean visible = this.items.getVisibility(actionId) == View.VISIBLE ? true : false;

        if(active && visible) {
            item.setVisible(true);
        } else {
            item.setVisible(false);
        }
        this.menuItems.put(actionId, item);
    }

    private void applyItemEnabled(MenuItem targetItem, boolean isEnabled) {
        // Menu-type items only toggle enabled. Other items dim or restore the registry's own icon
        // drawable, so the change persists on that drawable. An item without an icon keeps its
        // current enabled state.
        if(targetItem != null ) {
            int targetId = targetItem.getItemId();

            // menu-type items
            if(this.items.getType(targetId) == 3) {
                targetItem.setEnabled(isEnabled);
                return;
            }

            Drawable icon = this.items.getIcon(targetId);

            if (icon != null) {
                if (isEnabled) {
                    icon.clearColorFilter();
                    icon.setAlpha(255);
                } else {
                    icon.setColorFilter(DISABLED_FILTER);
                    icon.setAlpha(64); // 25%
                }
                targetItem.setIcon(icon);
                targetItem.setEnabled(isEnabled);
            }
        }
    }

    @Override
    public final boolean isOverflowVisible() {
        return active;
    }

    @Override
    public final int getItemCount() {
        return this.activity.getActionBar().getHeight();
    }

}
