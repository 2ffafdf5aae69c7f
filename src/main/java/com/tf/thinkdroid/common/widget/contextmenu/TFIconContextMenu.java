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
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.ScreenUtils;
import com.tf.thinkdroid.common.widget.TFPopupWindow;

import java.util.Vector;

/**
 * A horizontal popup of item views shown beside a screen point, with an arrow background,
 * horizontal scrolling once it passes the maximum width, and an auto-close timer. init creates the
 * PopupWindow, the arrow drawable and a scroll view as content. showAtLocation does nothing while
 * the popup is showing. Otherwise it rebuilds a row from the visible views in items, with
 * separators between them, measures it, and may flip a below arrow to above. It then computes
 * window offsets, caps the width, shows the popup and arms an AlarmManager broadcast that
 * dismisses it after closeDelay ms. Touches on the scroll view and hover events push that deadline
 * back through resetCloseTimer.
 */
public class TFIconContextMenu extends TFPopupWindow {
  /** popup window의 가로 길이가 max width보다 크면 가로 스크롤을 적용한다. */
  public static class TFContextMenuScroll extends HorizontalScrollView {
    /**
     * Owning menu, whose close timer is reset on touches.
     */
    final TFIconContextMenu menu;

    public TFContextMenuScroll(TFIconContextMenu menu, Context context) {
      super(context);
      this.menu = menu;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
      // Relies on alarmManager and closeIntent, which are first set in showAtLocation.
      menu.resetCloseTimer();
      return super.onTouchEvent(ev);
    }
  }

  /**
   * Created in init and used as the popup's content view, so arrow padding and the drawable's
   * screen offset both apply to it.
   */
  protected HorizontalScrollView scrollView;

  /**
   * Rebuilt on each show to hold the visible items and separators.
   */
  protected LinearLayout iconLayout;

  protected int itemCount;
  /**
   * Raw Vector whose elements are cast to View when the row is built.
   */
  protected Vector items = new Vector();

  /** 설정된 메뉴를 만들었는지 확인 */
  protected boolean menuCreated;
  /** popup window를 보여주기 위해 필요한 view, 즉 anchor */
  protected View anchorView;
  /**
   * The direction actually used, after any flip from below to above.
   */
  protected int arrowDirection;
  /**
   * These are the window position last passed to PopupWindow.showAtLocation.
   */
  protected int offsetX;
  protected int offsetY;

  /** 구분자 이미지의 가로 길이 * 구분자의 개수 */
  private int totalSeparatorWidth = 0;
  /** 구분자 이미지의 가로 길이 */
  private int separatorWidth = 0;

  /**
   * Added to the current time in resetCloseTimer to get the alarm's trigger time.
   */
  final int closeDelay = 3500; // 메뉴가 열려있는 시간 3.5초
  protected AlarmManager alarmManager;
  protected PendingIntent closeIntent;

  /**
   * Wall-clock time of the last timer reset.
   */
  private long lastShownTime = 0;

  public TFIconContextMenu(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Sets up the parts used on every show: the popup, its arrow background, the scroll content view
   * and the dismiss handler. The context must be an Activity or the cast fails.
   */
  @Override
  protected final void init(Context context, AttributeSet attrs) {
    activity = (Activity) context;
    handler = new Handler();
    popupWindow = new PopupWindow(context, attrs);
    popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
    popupWindow.setFocusable(false);
    popupWindow.setOutsideTouchable(true);

    // Create arrow drawable
    background = new IconContextMenuArrowDrawable(this);
    // The drawable's setBounds rebuilds the arrow and bubble each time the popup lays out its
    // background.
    popupWindow.setBackgroundDrawable(background);

    menuCreated = false;
    scrollView = new TFContextMenuScroll(this, context);
    scrollView.setHorizontalFadingEdgeEnabled(true);
    scrollView.setFadingEdgeLength((int) ContextMenuDimensions.getFadeEdgeLength(activity));
    popupWindow.setContentView(scrollView);

    // Any message dismisses the popup; the close broadcast sends one with zero delay.
    dismissHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        popupWindow.dismiss();
      }
    };
  }

  @Override
  public final void setContentView(View contentView) {
    popupWindow.setContentView(contentView);
  }

  @Override
  public final void setSize(int width, int height) {
    // Both sizes go straight to the PopupWindow; showAtLocation sets them again from the measured
    // content.
    popupWindow.setWidth(width);
    popupWindow.setHeight(height);
  }

  /** 이 클래스는 ContextWrapper를 지원하지 않음. 따라서 미구현 */
  @Override
  public final void setScrollButtonDrawables(Drawable upButton, Drawable downButton) {
    // Always throws, whatever drawables are passed.
    throw new IllegalStateException("This class doesn't support the ContextWrapper");
  }

  /**
   * Gives the content view room for the arrow. Top and bottom get the base vertical padding, and
   * the arrow side gets extra. Above or below adds the arrow half width, left adds the arrow
   * height. Every other value, 4 included, pads the right by the arrow height.
   */
  private void applyArrowPadding(int arrowDirection) {
    int leftPadding = 0;
    int topPadding = (int) ContextMenuDimensions.getVerticalPadding(activity);
    int rightPadding = 0;
    int bottomPadding = (int) ContextMenuDimensions.getVerticalPadding(activity);

    if (arrowDirection == 1) { // arrow above
      topPadding +=  ContextMenuDimensions.getArrowHalfWidth(activity);
    }
    else if (arrowDirection == 2) { // arrow below
      bottomPadding += ContextMenuDimensions.getArrowHalfWidth(activity);
    }
    else if (arrowDirection == 3) { // arrow left
      leftPadding += ContextMenuDimensions.getArrowHeight(activity);
    }
    else {
      rightPadding += ContextMenuDimensions.getArrowHeight(activity);
    }

    // Applied to the current content view, which after init is the scroll view.
    popupWindow.getContentView().setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
  }

  /**
   * 화살표의 위치는 화살표의 중앙을 기준으로 계산하므로 화살표의 절반 크기를 더한다.
   */
  private int calculateArrowOffset(int offset, int width) {
    // 인셋 8픽셀을 더해줌
    int inset = 8;
    // Example with a 12 px half width: minOffset 20 and maxOffset 30.
    int minOffset = inset + (int) ContextMenuDimensions.getArrowHalfWidth(activity);
    int maxOffset = minOffset + 10;
    // Screen width in pixels, used to keep the arrow away from the right edge.
    int maxWidth = activity.getResources().getDisplayMetrics().widthPixels;
    // The popup is never wider than the maximum width set in showAtLocation.
    int popupWidth = Math.min(width, (int) ContextMenuDimensions.getMaximumWidth(activity));

    int calculatedOffset = offset;
    // Cases, with minOffset 20, maxOffset 30 and a 720 px screen. Touch x 15 pins the arrow at 20
    // and returns -5. Touch x 25 returns 5. Touch x 705 is within 20 of the right edge, so it pins
    // the arrow at 700 and returns 720 minus popupWidth. Touch x 300 returns 270.
    if (offset <= minOffset) {// arrow의 최소 X 위치 관리
      ((IconContextMenuArrowDrawable) background).anchorX = minOffset;
      calculatedOffset = offset - minOffset;
    }
    else if (offset <= maxOffset) {
      calculatedOffset = offset - minOffset;
    }
    else if (maxWidth - offset <= minOffset) {// arrow의 최대 X 위치 관리
      ((IconContextMenuArrowDrawable) background).anchorX = maxWidth - minOffset;
      calculatedOffset = maxWidth - popupWidth;
    }
    else if (maxWidth - offset <= maxOffset) {
      calculatedOffset = maxWidth - popupWidth;
    }
    else {
      calculatedOffset = offset - maxOffset;
    }

    return calculatedOffset;
  }

  @Override
  public final void showAtLocation(View anchor, int arrowDirection, int rawX, int rawY) {
    try {
      // A call while the popup is already showing has no effect.
      if (!popupWindow.isShowing()) {
        itemCount = 0;

        // Wrap-content row with weight 1.
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        if (iconLayout != null) {
          iconLayout.removeAllViews();
        }
        scrollView.removeAllViews();
        iconLayout = new LinearLayout(activity);
        iconLayout.setLayoutParams(iconLayoutParams);
        iconLayout.setOrientation(LinearLayout.HORIZONTAL);
        iconLayout.setPadding((int) ContextMenuDimensions.getHorizontalPadding(activity),
            (int) ContextMenuDimensions.getVerticalPadding(activity),
            (int) ContextMenuDimensions.getHorizontalPadding(activity),
            (int) ContextMenuDimensions.getVerticalPadding(activity));
        iconLayout.setGravity(Gravity.CENTER_VERTICAL);

        // Add buttons to panel
        for (int i = 0; i < items.size(); i++) {
          View itemView = (View) items.get(i);

          // Items that are not VISIBLE are left out and get no separator, so n visible items get
          // n−1 separators.
          if (itemView.getVisibility() != View.VISIBLE) {
            continue;
          }

          // 아이템 사이에 구분자 추가
          if (iconLayout.getChildCount() != 0) {
            ImageView separator = new ImageView(activity);
            separator.setImageResource(R.drawable.separator);
            separator.setPadding(0, 0, 0, 0);
            // The separator width comes from measuring the image and is added to the running
            // total.
            separatorWidth = ScreenUtils.getMeasuredRect(separator).right;
            totalSeparatorWidth += separatorWidth;
            iconLayout.addView(separator);
          }

          iconLayout.addView(itemView);
        }

        // Each show adds a new iconLayout to the scroll view, which was emptied above together with
        // the previous layout, so the item views can be re-parented.
        scrollView.addView(iconLayout);

        // Apply padding based on arrow direction
        applyArrowPadding(arrowDirection);

        // measured size of the content view
        int width = popupWindow.getContentView().getMeasuredWidth();
        // These read as 0 before the content has been measured, which the check below handles.
        int height = popupWindow.getContentView().getMeasuredHeight();

        if (width == 0 || height == 0) {
          // width와 height값이 0일때 이를 계산해주는 코드
          /**
           * MeasureSpec 참조 : 사이즈를 지정하지 않는다라는 의미로 0, 0 값을 줌
           */
          popupWindow.getContentView().measure(0, 0);
          width = popupWindow.getContentView().getMeasuredWidth();
          height = popupWindow.getContentView().getMeasuredHeight();
        }

        Rect rect = new Rect(0, 0, width, height);
        width = rect.width();
        height = rect.height();

        int direction = arrowDirection;
        // Only a requested below arrow is checked for room. Other directions are used as given.
        if (arrowDirection == 2) {
          // check against actionBar and the notificationBar heights, if needed change arrow orientation
          int screenHeight = this.activity.getResources().getDisplayMetrics().heightPixels;
          int actionBarHeight = 0;
          // The status bar is taken as 25 dp, for example 50 px at density 2. The action bar
          // counts as 0.
          int notificationBarHeight = (int) (25 * this.activity.getResources().getDisplayMetrics().density);

          System.out.println("[TFContextMenu.checkArrowPosition]RawY: " + rawY + ", Screen height: " + screenHeight
              + ", notificationBar height: "
              + notificationBarHeight
              + ", Actionbar height: "
              + actionBarHeight);

          // Example: rawY 200 minus 50 px of bars leaves 150. A 180 px menu plus a 20 px arrow
          // needs 200, so the arrow flips to above and the menu opens below the point.
          if (rawY - (actionBarHeight + notificationBarHeight) < height + ContextMenuDimensions.getArrowHeight(this.activity)) {
            direction = 1;
          }
        }

        // Reapply arrow padding if needed and apply offsets
        if (direction != arrowDirection) {
          // The extra padding moves from the bottom to the top, so the measured height stays
          // valid.
          applyArrowPadding(direction);
        }

        IconContextMenuArrowDrawable contextMenuDrawable = (IconContextMenuArrowDrawable) background;
        // These must be set before the popup is shown so the drawable's setBounds draws toward the
        // touch point. calculateArrowOffset may still clamp anchorX.
        contextMenuDrawable.arrowDirection = direction;
        contextMenuDrawable.anchorX = rawX;
        contextMenuDrawable.anchorY = rawY;

        switch (direction) {
          case 3: // arrow left
            // The window's left edge is at the touch and it is centred vertically. For example,
            // rawY 400 and height 100 give offsetY 350.
            offsetX = rawX;
            offsetY = rawY - (height / 2);
            break;

          case 4: // arrow right
            // The window's right edge is at the touch, centred vertically.
            offsetX = rawX - width;
            offsetY = rawY - (height / 2);
            break;

          case 1: // arrow above
            // Horizontal position comes from calculateArrowOffset, and the window's top is at the
            // touch.
            offsetX = calculateArrowOffset(rawX, width);
            offsetY = rawY;
            break;

          case 2: // arrow below
            offsetX = calculateArrowOffset(rawX, width);
            // The window's bottom is at the touch point.
            offsetY = rawY - height;
            break;

          default:
            // An unknown direction places the window at 0, 0.
            offsetX = 0;
            offsetY = 0;
        }

        this.anchorView = anchor;
        this.arrowDirection = direction;
        this.offsetX = offsetX;
        this.offsetY = offsetY;

        /*
         * Max width 설정을 위해 component 에게 measure를 요청해 width, height값을 얻는다.
         */
        int maxWidth = (int) ContextMenuDimensions.getMaximumWidth(this.activity);

        Rect popupRect = ScreenUtils.getMeasuredRect(popupWindow.getContentView());
        // Wider content is capped at maxWidth, and the horizontal scroll view scrolls the rest.
        if (popupWindow.getContentView().getMeasuredWidth() > maxWidth) {
          popupWindow.setWidth(maxWidth);
        }
        else {
          popupWindow.setWidth(popupRect.right);
        }

        popupWindow.setHeight(popupRect.bottom);

        // With NO_GRAVITY the offsets are measured from the window's top-left.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, offsetX, offsetY);

        // 메뉴가 닫히는 시간을 설정
        closeReceiver = new BroadcastReceiver() {
          @Override
          public void onReceive(Context context, Intent intent) {
            if (popupWindow.isShowing()) {
              if (intent.getAction().equals("com.tf.thinkdroid.common.context.closetimer")) {
                // Dismissal goes through dismissHandler with zero delay.
                dismissHandler.sendEmptyMessageDelayed(0, 0);
              }
            }
          }
        };

        if (closeReceiver != null) {
          // Registered for the same action the alarm's PendingIntent broadcasts.
          activity.registerReceiver(closeReceiver, new IntentFilter("com.tf.thinkdroid.common.context.closetimer"));
        }

        alarmManager = (AlarmManager) activity.getSystemService(activity.ALARM_SERVICE);
        Intent startIntent = new Intent("com.tf.thinkdroid.common.context.closetimer");
        // With request code 0 and flags 0, getBroadcast returns the same PendingIntent for this
        // action, so each new alarm replaces the previous one.
        closeIntent = PendingIntent.getBroadcast(activity, 0, startIntent, 0);
        resetCloseTimer();

        // 마우스 포인터가 움직이면 닫힘 타이머를 다시 설정
        popupWindow.getContentView().setOnHoverListener(new View.OnHoverListener() {
          @Override
          public boolean onHover(View v, MotionEvent event) {
            resetCloseTimer();
            return false;
          }
        });
      }
    }
    catch (Throwable throwable) {
      // Any failure while building or showing is printed and swallowed, and the call returns
      // normally.
      throwable.printStackTrace();
    }
  }

  /**
   * Pushes the close deadline to closeDelay ms from now. Because the PendingIntent is the same,
   * AlarmManager.set replaces any pending alarm rather than adding one. Requires alarmManager and
   * closeIntent to have been set in showAtLocation.
   */
  public final void resetCloseTimer() {
    lastShownTime = System.currentTimeMillis();
    alarmManager.set(AlarmManager.RTC_WAKEUP, lastShownTime + closeDelay, closeIntent);
  }

  /**
   * Replaced on each show. It is null until the first show.
   */
  public BroadcastReceiver closeReceiver = null;
  /**
   * Each menu has its own handler, created in init, that dismisses only that menu's popup.
   */
  protected Handler dismissHandler; // 닫기 handler
}
