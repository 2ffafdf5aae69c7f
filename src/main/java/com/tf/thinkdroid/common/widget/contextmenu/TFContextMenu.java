/*
 * Popup menu that lays its visible items out in a row, with a separator between neighbours, inside
 * a horizontal scroll view. It places itself beside a screen point according to an arrow direction
 * and draws the arrow through its ContextMenuArrowDrawable background. Showing the menu arms an
 * auto-close timer: resetTimer schedules an AlarmManager broadcast 3.5 seconds ahead, the
 * registered receiver turns it into a message to dismissHandler, and that handler dismisses the
 * popup. The dismiss listener then unregisters the receiver. Scrolling and hovering call
 * resetTimer, which pushes the deadline back.
 */
package com.tf.thinkdroid.common.widget.contextmenu;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.LayoutDirectionUtil;
import com.tf.thinkdroid.common.util.LayoutDirectionUtils;
import com.tf.thinkdroid.common.util.ScreenUtils;
import com.tf.thinkdroid.common.widget.ContextMenuUtils;
import com.tf.thinkdroid.common.widget.TFPopupWindow;
import com.tf.thinkdroid.layout.rtl.RTLSupportLinearLayout;

import java.util.Vector;

public class TFContextMenu extends TFPopupWindow {

  /**
   * Items in the order added. Each showing moves the visible ones into a freshly built layout.
   */
  protected Vector menuItems = new Vector();

  /**
   * Running sum of separator widths, with lastWidth holding the most recent one. Both are updated
   * whenever a separator is created.
   */
  private int totalWidth = 0;

  private int lastWidth = 0;

  protected View anchorView;

  /**
   * Direction and position actually used by the last showing, after any flip and offset.
   */
  protected int arrowDirection;

  protected int posX, posY;

  protected HorizontalScrollView scrollView;
  protected LinearLayout contentLayout;

  protected boolean dismissed;

  protected int state;

  /**
   * Menu shown most recently by any instance. It is set on each showing and not cleared in this
   * class.
   */
  private static TFContextMenu current = null;

  private long lastShowTime = 0;

  public BroadcastReceiver closeReceiver = null;
  /**
   * Auto-close delay in milliseconds.
   */
  final int closeDelay = 3500;

  protected AlarmManager alarmManager;

  protected PendingIntent closePendingIntent;

  /** Whether the initial scroll to the right end in right-to-left layouts is still pending. */
  boolean needsScroll = true;

  public TFContextMenu(Context context) {
    super(context, null);
  }

  public TFContextMenu(Context context, AttributeSet attrs) {
    super(context, attrs);
  }


  @Override
  protected final void init(Context context, AttributeSet attrs) {
    // The context must be an Activity; it is used for resources, receivers and the alarm service.
    activity = (Activity)context;
    handler = new Handler();
    popupWindow = new PopupWindow(context, attrs);
    popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

    popupWindow.setOnDismissListener(new TFContextMenu$1(this));

    // The popup is not focusable, so it takes no key input from the window beneath it. Outside
    // touches are still delivered to it, and with a background set they close it.
    popupWindow.setFocusable(false);
    popupWindow.setOutsideTouchable(true);

    /* for background */
    background = new ContextMenuArrowDrawable(this);
    popupWindow.setBackgroundDrawable(background);

    dismissed = false;

    // This subclass restarts the timer on scrolling.
    scrollView = new TFContextMenu$3(this, context);
    scrollView.setHorizontalFadingEdgeEnabled(true);
    scrollView.setFadingEdgeLength((int)ContextMenuDimensions.getFadeEdgeLength(activity));
    popupWindow.setContentView(scrollView);

    dismissHandler = new TFContextMenu$2(this);
  }

  public final Vector getMenuItems() {
    return menuItems;
  }

  @Override
  public final void setContentView(View contentView) {
    popupWindow.setContentView(contentView);
  }

  @Override
  public final void setSize(int width, int height) {
    popupWindow.setWidth(width);
    popupWindow.setHeight(height);
  }

  @Override
  public final void setScrollButtonDrawables(Drawable left, Drawable right) {
    // Always throws, because this menu has no scroll buttons.
    throw new IllegalStateException("This class doesn't support the ContextWrapper");
  }

  @Override
  public final void showAtLocation(final View parent, int arrowDirection, final int rawXpos, final int rawYpos) {
    try {

      // A call while the popup is already showing does nothing, and does not move it.
      if (popupWindow.isShowing() == false) {
        state = 0;

        Activity act = activity;

        float paddingX = ContextMenuDimensions.getHorizontalPadding(act);
        float paddingY = ContextMenuDimensions.getVerticalPadding(act);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
          LinearLayout.LayoutParams.WRAP_CONTENT,
          1.0f);

        LinearLayout layout;

        // Items must be detached from the previous layout because a view can have only one parent;
        // re-adding them otherwise throws IllegalStateException.
        if (contentLayout != null) {
          contentLayout.removeAllViews();
        }
        scrollView.removeAllViews();
        layout = new RTLSupportLinearLayout(activity);
        layout.setLayoutParams(param);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding((int) paddingX, (int) paddingY, (int) paddingX, (int) paddingY);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        contentLayout = layout;

        for (int i = 0; i < menuItems.size(); i++) {
          View menuItem = (View) menuItems.get(i);
          // Hidden items are skipped, and a separator precedes each visible item except the first.
          if (menuItem.getVisibility() == View.VISIBLE) {
            if (contentLayout.getChildCount() != 0) {
              View separator = createSeperaterImage(act);
              contentLayout.addView(separator);
            }
            contentLayout.addView(menuItem);
          }
        }

        if (android.os.Build.VERSION.SDK_INT > 16 && LayoutDirectionUtil.isRtl(activity)) {
          LayoutDirectionUtils.setLayoutDirection(contentLayout, View.LAYOUT_DIRECTION_RTL);
        }

        scrollView.addView(contentLayout);

        int contentWidth = popupWindow.getContentView().getMeasuredWidth();
        int contentHeight = popupWindow.getContentView().getMeasuredHeight();

        // If the content view has not been measured yet, it is measured with no size limit to get
        // its natural size.
        if ((contentWidth == 0) || (contentHeight == 0)) {
          popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
          contentWidth = popupWindow.getContentView().getMeasuredWidth();
          contentHeight = popupWindow.getContentView().getMeasuredHeight();
        }

        Rect boundsRect = new Rect(0, 0, contentWidth, contentHeight);
        contentWidth = boundsRect.width();
        contentHeight = boundsRect.height();

        if (arrowDirection == 2) {

          final int height = this.activity.getResources().getDisplayMetrics().heightPixels;
          final int notificationBar = (int) (this.activity.getResources().getDisplayMetrics().density * 25f);
          final int actionBar = 0;

          System.out.println("[TFContextMenu.checkArrowPosition]" + "RawY: " + rawYpos + ", Screen height: " + height
            + ", notificationBar height: " + notificationBar + ", Actionbar height: " + actionBar);

          // Allows 25 dp for the status bar. Example: density 2 gives 50 px; with rawYpos 250,
          // content height 200 and arrow height 30, 200 is below 230, so the menu opens below the
          // point instead.
          if ((rawYpos - (notificationBar + actionBar)) < (contentHeight + ContextMenuDimensions.getArrowHeight(activity))) {
            // Not enough room above the anchor: flip the arrow direction.
            arrowDirection = 1;
          }
        }

        ContextMenuArrowDrawable backgroundDrawable = ((ContextMenuArrowDrawable) background);
        backgroundDrawable.arrowDirection = arrowDirection;
        backgroundDrawable.anchorX = rawXpos;
        backgroundDrawable.anchorY = rawYpos;

        int posX = 0;
        int posY = 0;

        // Direction 3 puts the popup right of the point and 4 left of it, both centred vertically.
        // Direction 2 puts it above and 1 below, with x set by computeOffset. Any other direction
        // leaves the popup at 0,0.
        switch (arrowDirection) {
        case 3:
          posX = rawXpos;
          posY = rawYpos - (contentHeight / 2);
          break;
        case 4:
          posX = rawXpos - contentWidth;
          posY = rawYpos - (contentHeight / 2);
          break;
        case 2:
          posX = rawXpos;
          posY = rawYpos;
          posX = computeOffset(posX, contentWidth);
          posY = posY - contentHeight;
          break;
        case 1:
          posX = rawXpos;
          posY = rawYpos;
          posX = computeOffset(posX, contentWidth);
          break;
        }

        this.anchorView = parent;
        this.arrowDirection = arrowDirection;
        this.posX = posX;
        this.posY = posY;

        int maximumWidth =  (int)ContextMenuDimensions.getMaximumWidth(activity);
        Rect measureRect = ScreenUtils.getMeasuredRect(popupWindow.getContentView());
        // Width is capped at the maximum, and the scroll view holds the rest of the row. Height
        // adds the arrow height so the background has room to draw the arrow.
        if (popupWindow.getContentView().getMeasuredWidth() > maximumWidth) {
          popupWindow.setWidth(maximumWidth);
        } else {
          popupWindow.setWidth(measureRect.right);
        }

        int arrowHeight = (int)ContextMenuDimensions.getArrowHeight(activity);

        popupWindow.setHeight(measureRect.bottom + arrowHeight);
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, posX, posY);

        current = this;

        // A new receiver is registered on every showing; the dismiss listener unregisters it.
        closeReceiver = new TFContextMenu$5(this);

        if (closeReceiver != null) {
          IntentFilter filter = new IntentFilter("com.tf.thinkdroid.common.context.closetimer");
          activity.registerReceiver(closeReceiver, filter);
        }

        alarmManager = (AlarmManager) activity.getSystemService(Activity.ALARM_SERVICE);
        Intent intent = new Intent("com.tf.thinkdroid.common.context.closetimer");
        // The same request code and action give an equal PendingIntent each time, so each alarm
        // set replaces the pending alarm instead of adding another.
        closePendingIntent = PendingIntent.getBroadcast(activity, 0, intent, 0);

        resetTimer();

        popupWindow.getContentView().setOnHoverListener(new TFContextMenu$4(this));
      }
    } catch (Throwable t) {
      // Any failure is printed and swallowed, so the caller is not told when the popup failed to
      // appear.
      t.printStackTrace();
    }
  }

  private ImageView createSeperaterImage(Activity act) {
    ImageView separator = new ImageView(act);
    separator.setTop(R.dimen.tficoncontextmenu_seperator_height);
    // On tablets the separator has no image, only its measured width. Phones use the separator
    // drawable with no padding.
    if (ContextMenuUtils.isTablet(act)) {
      lastWidth = ScreenUtils.getMeasuredRect(separator).right;
      totalWidth += lastWidth;
    } else {
      separator.setImageResource(R.drawable.separator);
      separator.setPadding(0, 0, 0, 0);
      lastWidth = ScreenUtils.getMeasuredRect(separator).right;
      totalWidth += lastWidth;
    }
    return separator;
  }

  public final void resetTimer() {
    lastShowTime = System.currentTimeMillis();
    // Requires a prior showing, which creates alarmManager and closePendingIntent; otherwise this
    // throws NullPointerException. RTC_WAKEUP fires even when the device is asleep.
    alarmManager.set(AlarmManager.RTC_WAKEUP, lastShowTime + closeDelay, closePendingIntent);
  }

  public final void unregisterCloseReceiver() {
    // unregisterReceiver throws IllegalArgumentException when the receiver is not registered, for
    // example on a second dismiss; that case is only logged.
    try {
      activity.unregisterReceiver(closeReceiver);
    } catch (IllegalArgumentException e) {
      Log.w("TFContextMenu", "Receiver not registered");
    }
  }

  /**
   * Applies the arrow margin to the content view.
   *
   * @param arrowDirection
   *            the arrow direction.
   */
  protected final void applyArrowMargin(final int arrowDirection) {
    int topMargin = 0;
    int bottomMargin = 0;
    int leftMargin = 0;
    int rightMargin = 0;

    // The margin goes on the side facing the point: left for direction 3, right for 4, bottom for
    // 2 and top for 1. Other directions get no margin.
    int tempMargin = (int) ContextMenuDimensions.getArrowHeight(activity);
    switch (arrowDirection) {
      case 3:
        leftMargin = tempMargin;
        break;

      case 4:
        rightMargin = tempMargin;
        break;

      case 2:
        bottomMargin = tempMargin;
        break;

      case 1:
        topMargin = tempMargin;
        break;
    }

    android.widget.FrameLayout.LayoutParams lParam = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
      android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
    lParam.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
    popupWindow.getContentView().setLayoutParams(lParam);
  }

  /**
   * Computes the x position of the popup for the given anchor.
   *
   * @param anchorLocX
   *            the raw-x position of caller.
   * @param contentWidth
   *            the content width.
   * @return the x position of the popup.
   */
  private int computeOffset(int anchorLocX, int contentWidth) {

    int boundPadding = 10;

    int arrowHalfWidth = (int)ContextMenuDimensions.getArrowHalfWidth(activity);
    int imageBoundPadding = (int) 8f;

    // first calculated as image's padding
    int arrowStartX = arrowHalfWidth + imageBoundPadding;
    int arrowEndX = arrowStartX + boundPadding;
    int offsetX = 0;

    Rect currentRect = new Rect();
    final int windowWidth = this.activity.getResources().getDisplayMetrics().widthPixels;
    if (activity instanceof Activity) {
      Activity act = activity;
      View content = act.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
      content.getGlobalVisibleRect(currentRect);
    }

    // Uses the same cap as the popup width, so right alignment works with the width actually
    // shown.
    if (contentWidth > ContextMenuDimensions.getMaximumWidth(activity)) {
      contentWidth = (int)ContextMenuDimensions.getMaximumWidth(activity);
    }

    // Example with arrowHalfWidth 12: arrowStartX is 20 and arrowEndX is 30. An anchor at 10 pins
    // the arrow at x 20 and returns -10, while an anchor at 25 returns 5. Within 20 px of the
    // right window edge, the arrow is pinned there and the popup is right-aligned to the window.
    if (anchorLocX <= arrowStartX) {
      ((ContextMenuArrowDrawable) background).anchorX = arrowStartX;
      offsetX = anchorLocX - arrowStartX;

    } else if (anchorLocX <= (arrowEndX)) {
      offsetX = anchorLocX - arrowStartX;

    } else if (windowWidth - anchorLocX <= arrowStartX) {
      ((ContextMenuArrowDrawable) background).anchorX = windowWidth - arrowStartX;
      offsetX = windowWidth - contentWidth;

    } else if (windowWidth - anchorLocX <= (arrowEndX)) {
      offsetX = windowWidth - contentWidth;

    } else {
      // Otherwise the anchor is clamped into the visible content rect, and the left edge sits
      // arrowEndX left of it. Example: with window and rect 0 to 1080 and width 400, an anchor at
      // 900 clamps to 680 and returns 650.
      int posX = anchorLocX;
      if (anchorLocX < currentRect.left) {
        posX = currentRect.left;
      } else if (anchorLocX > currentRect.right - contentWidth) {
        posX = currentRect.right - contentWidth;
      }
      offsetX = posX - arrowEndX;
    }

    return offsetX;
  }

  /**
   * Add the given menu item.
   */
  public final void addMenuItem(final View menuItem) {
    // Null is ignored, and duplicates are not checked.
    if(menuItem != null) {
      menuItems.add(menuItem);
    }
  }

  /** @return true if some popup menu is showing. */
  public static boolean isMenuShowing() {
    // Reports only on the last shown menu, which may already be dismissed.
    return (current != null) ? current.isShowing() : false;
  }

  public static void dismissCurrent() {
    if (current != null) {
      current.dismissDeferred();
    }
  }

  /**
   * Created in init. It receives the close-timer message posted by the receiver.
   */
  protected Handler dismissHandler;
}
