/*
 * Wraps a ContextMenuContainer for the show activity. showMenu and showMenuAt both first tear down
 * any menu already built and reset static activity state, then show the menu of the given type at
 * the base point, and record that type as current only when showing succeeds. dismiss hides and
 * clears the menu, but when skipNextShow is set it instead only clears that flag.
 */
package com.tf.thinkdroid.show.widget;

import android.content.Context;
import android.view.View;

import com.tf.thinkdroid.common.widget.contextmenu.ContextMenuContainer;
import com.tf.thinkdroid.show.ShowActivity;

public final class ShowContextMenuController {
    protected ContextMenuContainer contextMenu;
    protected ShowActivity sad;
    
    private boolean skipNextShow = false;

    public ShowContextMenuController(Context context, int layout) {
        // The context must be a ShowActivity or this cast throws ClassCastException.
        sad = (ShowActivity) context;
        contextMenu = new ContextMenuContainer(context, 7);
    }

    public final void showMenu(int type, View container, int categoryId,
            int baseX, int baseY, boolean landscape, boolean log) {
        prepareMenu(type, true, log);
        // showMenu passes the base point again as the shadow coordinates, while showMenuAt passes
        // null for both.
        if (contextMenu.showWithPosition(type, container, categoryId, baseX, baseY,
                Integer.valueOf(baseX), Integer.valueOf(baseY))) {
            contextMenu.setCurrentId(type);
        }
    }

    public final void showMenuAt(int type, View container, int categoryId,
            int baseX, int baseY, Integer shadowX, Integer shadowY) {
        prepareMenu(type, false, false);
        if (contextMenu.showWithPosition(type, container, categoryId, baseX, baseY,
                null, null)) {
            contextMenu.setCurrentId(type);
        }
    }

    public final void dismiss() {
        if (!skipNextShow) {
            contextMenu.dismiss();

            if (!contextMenu.isEmpty()) {
                contextMenu.clearAll();
            }
        } else {
            skipNextShow = false;
        }
    }

    /**
     * Unlike dismiss, this hides the menu without clearing its entries and ignores skipNextShow.
     */
    public final void clearMenu() {
        contextMenu.dismiss();
    }

    public final boolean onMenuTouch(int type, int layout, int event, int categoryId) {
        // Result comes from fitsAt with a fixed first argument; type and layout play no part in
        // it.
        return contextMenu.fitsAt(2, event, categoryId);
    }

    private void prepareMenu(int type, boolean showMenuAnimation,
            boolean bHasSelection) {
        // Dismissing and clearing an existing menu first means entries from the previous menu are
        // gone before the new one is shown.
        if (!contextMenu.isEmpty()) {
            contextMenu.dismiss();
            contextMenu.clearAll();
        }
        
        ShowActivity.resetStatic();
    }
}
