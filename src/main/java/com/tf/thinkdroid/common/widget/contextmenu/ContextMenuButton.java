/*
 * A context-menu button built on TouchTextButton. It styles its text as a single centred white
 * line, with padding and minimum size taken from resources and screen density. A click either runs
 * the inherited action (mode 1) or works out a screen point from the container's recorded touch or
 * the parent view's location (mode 2). The container is dismissed after every click. mode starts
 * at modeDefault, and no shown code changes it.
 */
package com.tf.thinkdroid.common.widget.contextmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.widget.actionitem.TouchTextButton;

/**
 * ContextMenu에 사용할 버튼
 */
final class ContextMenuButton extends TouchTextButton {

  /**
   * Dismissed after each click. Its touchX and touchY are read in anchored mode.
   */
  final ContextMenuContainer container;

  /**
   * Fallback point (100, 100), kept when anchored mode finds neither a recorded touch nor a parent
   * View.
   */
  private final int defaultX;
  private final int defaultY;
  private final int modeDefault;
  private final int modeAnchored;

  private ContextMenuCallback listener;
  private int mode;

  /**
   * 생성자
   * @param context 문맥
   * @param id 아이템의 식별자
   * @param iconId 아이콘 표시 리소스 ID
   * @param text 텍스트
   */
  public ContextMenuButton(ContextMenuContainer container, Context context, int id, int iconId, String text, Drawable background, Integer padding) {
    super(context, id, iconId, text, null, null);
    this.container = container;
    defaultX = 100;
    defaultY = 100;
    modeDefault = 1;
    modeAnchored = 2;
    listener = null;
    mode = modeDefault;

    // The button itself gets no padding; text spacing comes from the text view's padding in
    // setText.
    int p = 0;
    setPadding(p, p, p, p);
  }

  @Override
  public final void setText(String text) {
    int horizontalPadding = 6;

    // Screens above DENSITY_HIGH (240 dpi) get 12 px side padding, others 6 px. For example, a 320
    // dpi screen gets 12.
    if (getContext().getResources().getDisplayMetrics().densityDpi > DisplayMetrics.DENSITY_HIGH) {
      horizontalPadding = 12;
    }

    // Top and bottom padding come from the item_vertical_padding resource, truncated to whole
    // pixels.
    textView.setPadding(horizontalPadding, (int) ContextMenuDimensions.getItemVerticalPadding(getContext()),
        horizontalPadding, (int) ContextMenuDimensions.getItemVerticalPadding(getContext()));

    textView.setSingleLine(true);
    textView.setText(text);
    textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    // The minimum height comes from a resource in exact pixels, so short text still gives a
    // uniform row height.
    textView.setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.tficoncontextmenu_text_height));

    textView.setTextColor(enabledTextColor);
    textView.setGravity(Gravity.CENTER);
    textView.setTextSize(textSize);
    textView.setMinimumWidth((int) (float) ContextMenuDimensions.getDimensionInt(getContext(), R.dimen.contextmenubutton_minimum_width));
  }

  @Override
  public final void setUISet() {
    // Text is white when enabled and dark grey when disabled. textSize is 15 on API 11 and above,
    // 13 below.
    enabledTextColor = Color.WHITE;
    disabledTextColor = Color.DKGRAY;

    if (Build.VERSION.SDK_INT >= 11) {
      textSize = 15;
    } else {
      textSize = 13;
    }
  }

  @Override
  public final void onClick(View view) {
    int[] matrix = new int[]{defaultX, defaultY};
    switch (mode) {
      case 1: // default mode
        // run action
        super.onClick(view);
        break;
      case 2: // anchored mode
        // A recorded touch position from the container takes precedence over the parent's
        // location.
        if (container.touchX != null && container.touchY != null) {
          matrix[0] = container.touchX;
          matrix[1] = container.touchY;
        } else {
          ViewParent parent = view.getParent();
          // instanceof is already false for null, so a view without a parent keeps the default
          // point.
          if (parent != null && parent instanceof View) {
            View parentView = (View) parent;
            parentView.getLocationOnScreen(matrix);
          }
        }
        break;
    }
    // Reached for every mode value, including ones that match no case.
    container.dismiss();
  }
}
