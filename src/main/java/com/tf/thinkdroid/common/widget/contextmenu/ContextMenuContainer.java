/*
 * Groups context menus by menu id and builds their entries. addItem drops copy/paste and share
 * entries that the activity's ActionStateController hides. It then creates an icon button on
 * tablets or a text button otherwise, and appends it to a TFContextMenu created on first use of
 * that id. show and showWithPosition display one menu by id; showWithPosition also records the
 * touch point that icon buttons read on click. dismiss closes the menu chosen by setCurrentId, not
 * the one last shown, so a shown menu only closes from clicks or dismiss once its id is made
 * current.
 */
package com.tf.thinkdroid.common.widget.contextmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.app.ActionStateController;
import com.tf.thinkdroid.common.util.ScreenUtils;
import com.tf.thinkdroid.common.widget.ContextMenuUtils;
import com.tf.thinkdroid.common.widget.actionitem.TouchTextButton;

import java.util.HashMap;
import java.util.Vector;

public final class ContextMenuContainer {

  /**
   * Maps boxed menu ids to TFContextMenu instances, while buttons maps boxed view ids to the entry
   * views.
   */
  protected HashMap menus = new HashMap();
  protected Vector menuList = new Vector();
  protected HashMap buttons = new HashMap();

  /**
   * Integer.MIN_VALUE selects no menu unless one was added under that id, so dismiss does nothing
   * until setCurrentId is called.
   */
  protected int currentId = Integer.MIN_VALUE;
  protected Context context;
  protected int mode = 0;

  /**
   * Touch point, set only by showWithPosition and cleared by dismiss. Null makes icon buttons fall
   * back to another position.
   */
  protected Integer touchX = null, touchY = null;

  protected final int maxItems = 2;

  public ContextMenuContainer(Context context, int mode) {
    super();
    this.context = context;
    this.mode = mode;
  }

  public final void addItem(int menuId, final int viewId, final String title,
      int resourceId) {
    // Check Visible of Copy Past, Share from ActionStateController
    if (context instanceof ActionFrameWorkActivity) {
      ActionFrameWorkActivity actionFactivity =
          (ActionFrameWorkActivity) context;
      ActionStateController actionC = actionFactivity.getActionController();
      if (actionC != null) {
        if (!actionC.isCopyPastVisible()) {
          // If the entry belongs to a hidden group, the method returns early, so the entry is
          // neither created nor added to any menu.
          for (int i = 0; i < actionC.getCopyPastList().length; i++) {
            if (viewId == actionC.getCopyPastList()[i]) {
              return;
            }
          }
        }
        if (!actionC.isShareVisible()) {
          for (int i = 0; i < actionC.getShareList().length; i++) {
            if (viewId == actionC.getShareList()[i]) {
              return;
            }
          }
        }
      }
    }
    LinearLayout contextItem = null;
    if (ContextMenuUtils.isTablet(context)) {
      // Not Supported Menu Id for Tablet
      contextItem = new ContextMenuContainer$ContextIconMenuButton(this, context, title, resourceId, viewId);
    } else {
      contextItem = new ContextMenuButton(this, context, menuId, viewId, title, null, null);
    }

    // A repeated viewId replaces the map entry, but both views stay in their menus.
    buttons.put(viewId, contextItem);

    TFContextMenu menu;
    // The menu for an id is created lazily when its first item arrives.
    if (!menus.containsKey(menuId)) {
      menu = new TFContextMenu(context);
      menus.put(menuId, menu);

    } else {
      menu = (TFContextMenu) menus.get(menuId);
    }

    menu.addMenuItem(contextItem);
  }

  private TFContextMenu getMenu(int menuId) {
    return (TFContextMenu) menus.get(menuId);
  }

  public final TFContextMenu getCurrentMenu() {
    return getMenu(currentId);
  }

  public final boolean show(final int menuId, final View container, final int arrowDirection, final int x, final int y) {
    final TFContextMenu menu = getMenu(menuId);
    if (menu != null) {
      // Clears pressed states left by the previous showing before the items appear again.
      resetTextButtons(menu);
      menu.showAtLocation(container, arrowDirection, x, y);
      return true;
    } else {
      return false;
    }
  }

  public final boolean showWithPosition(final int menuId, final View container, final int arrowDirection,
      final int x, final int y, final Integer touchX, final Integer touchY) {
    final TFContextMenu menu = getMenu(menuId);
    if (menu != null) {
      resetTextButtons(menu);
      menu.showAtLocation(container, arrowDirection, x, y);
      // The touch point is stored only after a successful show; when the lookup fails, the
      // previous point is left unchanged.
      this.touchX = touchX;
      this.touchY = touchY;
      return true;
    } else {
      return false;
    }
  }

  private static void resetTextButtons(final TFContextMenu menu) {
    // clear old pressed state if there is TouchTextButton
    Vector menuItems = menu.getMenuItems();
    for (Object button : menuItems) {
      if (button instanceof TouchTextButton) {
        ((TouchTextButton) button).resetPressed();
      }
    }
  }

  public final void setCurrentId(final int menuId) {
    currentId = menuId;
  }

  public final void dismiss() {
    // Catching Throwable keeps dismiss from throwing to callers. The touch point is cleared first
    // so a later click cannot read a point from this showing.
    try {
      this.touchX = null;
      this.touchY = null;

      final TFContextMenu menu = getMenu(currentId);
      if (menu != null) {
        menu.dismissDeferred();
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public final boolean fitsAt(int arrowDirection, int rawXpos, int rawYpos) {
    boolean result = true;
    int contentHeight = 0;

    final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    final int screenHeight = context.getResources().getDisplayMetrics().heightPixels;

    // Direction codes: 3 places the menu right of the point, 4 left, 2 above and 1 below, matching
    // TFContextMenu.showAtLocation. Any other value returns true.
    final int contentWidth = (int) ContextMenuDimensions.getMaximumWidth(context);

    // Only high-density screens count the icon in the height; other screens count the text height
    // alone.
    if (ScreenUtils.isHighDensity(context)) {
      // icon size + icon margin + text height + text bottom margin
      contentHeight =
          ContextMenuDimensions.getDimensionInt(context, R.dimen.tficoncontextmenu_icon_size)
              + ContextMenuDimensions.getDimensionInt(context,
                  R.dimen.tficoncontextmenu_icon_vertical_margin)
              + ContextMenuDimensions.getDimensionInt(context,
                  R.dimen.tficoncontextmenu_text_height)
              + ContextMenuDimensions.getDimensionInt(context,
                  R.dimen.tficoncontextmenu_text_bottom_margin);
    } else {
      // TextSize
      contentHeight =
          ContextMenuDimensions.getDimensionInt(context,
              R.dimen.tficoncontextmenu_text_height);
    }

    final Rect actionbarRect = new Rect();
    final Window window = ((Activity) context).getWindow();
    final View content = window.findViewById(Window.ID_ANDROID_CONTENT);

    window.getDecorView().getWindowVisibleDisplayFrame(actionbarRect);

    final int contentTop = content.getTop();

    switch (arrowDirection) {
    // Example: with screen width 1080, content width 600 and arrow height 20, direction 3 fits
    // only when rawXpos is below 460.
    case 3:
      result =
          (rawXpos < (screenWidth - (contentWidth + ContextMenuDimensions.getArrowHeight(context))));
      break;

    case 4:
      result =
          ((contentWidth + ContextMenuDimensions.getArrowHeight(context)) < rawXpos);
      break;

    // The room above the point must exceed the content view's top offset plus the menu height and
    // the arrow height.
    case 2:
      result =
          ((contentTop + contentHeight + ContextMenuDimensions.getArrowHeight(context)) < rawYpos);
      break;

    case 1:
      result =
          (rawYpos < (screenHeight - contentTop - (contentHeight + ContextMenuDimensions
              .getArrowHeight(context))));
      break;
    }

    return result;
  }

  /**
   * Only menus and buttons are cleared; currentId and any touch point are kept.
   */
  public final void clearAll() {
    menus.clear();
    buttons.clear();
  }

  public final boolean isEmpty() {
    return menus.isEmpty();
  }
}
