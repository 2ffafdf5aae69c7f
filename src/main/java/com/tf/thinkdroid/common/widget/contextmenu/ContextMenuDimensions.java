/*
 * Static helpers that read context-menu dimension resources in pixels. Every value goes through
 * getDimensionInt, which truncates to int, so float getters return whole numbers: a 12.6 px
 * resource comes back as 12.0f. Callers cast again to int or use the value in float path maths.
 */
package com.tf.thinkdroid.common.widget.contextmenu;

import android.content.Context;

import com.tf.thinkdroid.common.R;

/**
 * ContextMenu의 크기를 정의하는 class
 */
public final class ContextMenuDimensions {

  public static float getHorizontalPadding(Context context) {
    return getDimensionInt(context, R.dimen.contextmenu_horizontal_padding);
  }

  public static float getVerticalPadding(Context context) {
    return getDimensionInt(context, R.dimen.contextmenu_vertical_padding);
  }

  public static float getFadeEdgeLength(Context context) {
    return getDimensionInt(context, R.dimen.tfcontextmenu_fade_edge_length);
  }

  public static float getItemVerticalPadding(Context context) {
    return getDimensionInt(context, R.dimen.item_vertical_padding);
  }

  /**
   * 화살표의 절반 크기 반환
   */
  public static float getArrowHalfWidth(Context context) {
    return getDimensionInt(context, R.dimen.contextmenu_arrow_half_width_pixel);
  }

  /**
   * 화살표 높이 값 반환
   */
  public static float getArrowHeight(Context context) {
    return getDimensionInt(context, R.dimen.contextmenu_arrow_height_pixel);
  }

  /**
   * ContextMenu 최대크기 반환
   */
  public static float getMaximumWidth(Context context) {
    return getDimensionInt(context, R.dimen.tfcontextmenu_maximum_width);
  }

  static int getDimensionInt(Context context, int id) {
    // getDimension gives the resource already scaled to pixels for the device density. The cast
    // drops the fraction toward zero.
    return (int) context.getResources().getDimension(id);
  }

}
