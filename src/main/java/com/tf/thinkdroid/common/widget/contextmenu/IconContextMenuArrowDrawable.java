/*
 * Paints the TFIconContextMenu popup background: a translucent black rounded bubble plus a filled
 * triangle on one edge, aimed at an anchor point. The menu writes arrowDirection, anchorX and
 * anchorY, and may clamp anchorX in calculateArrowOffset, before the popup is shown. setBounds
 * then turns them into two paths relative to the popup's content view. draw just fills those
 * paths, so new field values only take effect on the next setBounds.
 */
package com.tf.thinkdroid.common.widget.contextmenu;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

final class IconContextMenuArrowDrawable extends Drawable {
  /**
   * Owning menu. Its popup content view gives the screen offset, and its activity supplies the
   * arrow dimensions.
   */
  final TFIconContextMenu menu;

  // Drawing primitives
  private Path arrowPath = new Path();
  private Path bubblePath = new Path();

  private Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  // Drawing variables
  int arrowDirection;
  /**
   * These hold the screen point the arrow aims at. arrowDirection is 1 above, 2 below, 3 left or 4
   * right; other values draw no arrow. The menu may replace anchorX with a clamped value so the
   * tip stays away from screen edges.
   */
  int anchorX;
  int anchorY;

  public IconContextMenuArrowDrawable(TFIconContextMenu menu) {
    super();
    this.menu = menu;

    arrowPaint.setColor(0xFF000000);
    arrowPaint.setStrokeWidth(2);
    // The alpha is applied after setColor because setColor overwrites alpha; 204 of 255 is roughly
    // 80% opaque.
    arrowPaint.setAlpha(204);

    bubblePaint.setStyle(Paint.Style.FILL);
    bubblePaint.setColor(0xFF000000);
    bubblePaint.setAlpha(204);
  }

  @Override
  public final void draw(Canvas canvas) {
    // draw arrow
    Paint paint = arrowPaint;
    paint.setStyle(Paint.Style.FILL);
    // Filling the arrow before the bubble lets the bubble cover the shared edge.
    canvas.drawPath(arrowPath, paint);

    // draw bubble
    canvas.drawPath(bubblePath, bubblePaint);
  }

  @Override
  public final int getOpacity() {
    // Translucent because neither paint is fully opaque.
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  public final void setAlpha(int alpha) {
  }

  @Override
  public final void setColorFilter(ColorFilter cf) {
  }

  @Override
  public final void setBounds(int left, int top, int right, int bottom) {
    // Called first so copyBounds reflects the new rectangle.
    super.setBounds(left, top, right, bottom);

    // ArrowDrawable
    arrowPath.reset();
    // Reset so the paths do not keep shapes from earlier bounds.
    bubblePath.reset();

    // translate coordinates from window to contentView
    int[] loc = new int[2];
    menu.popupWindow.getContentView().getLocationOnScreen(loc);

    int adjustedY = anchorY - loc[1];
    // Screen to content-view space. Example: anchorX 400 with the content view at screen x 100
    // gives adjustedX 300.
    int adjustedX = anchorX - loc[0];

    int direction = arrowDirection;
    // A fresh copy, so shrinking it for the arrow leaves the drawable's bounds unchanged.
    RectF copiedBounds = new RectF(copyBounds());

    // Integer copy, used only to shrink the bubble on the arrow side.
    int arrowHeight = (int) ContextMenuDimensions.getArrowHeight(menu.activity);
    // Paint arrow based on arrow direction
    switch (direction) {
    case 3: // arrow left
      copiedBounds.left = copiedBounds.left + arrowHeight;

      // The tip is on the left edge. The base lies one arrow height inward and is centred on
      // adjustedY, using the half width above and below.
      arrowPath.moveTo(left, adjustedY);
      arrowPath.lineTo(left + ContextMenuDimensions.getArrowHeight(menu.activity), adjustedY + ContextMenuDimensions.getArrowHalfWidth(menu.activity));
      arrowPath.lineTo(left + ContextMenuDimensions.getArrowHeight(menu.activity), adjustedY - ContextMenuDimensions.getArrowHalfWidth(menu.activity));
      arrowPath.lineTo(left, adjustedY);

      break;

    case 4: // arrow right
      copiedBounds.right = copiedBounds.right - arrowHeight;

      // Mirror of the left case: the tip is on the right edge and the base is one arrow height
      // inside it.
      arrowPath.moveTo(right, adjustedY);
      arrowPath.lineTo(right - ContextMenuDimensions.getArrowHeight(menu.activity), adjustedY - ContextMenuDimensions.getArrowHalfWidth(menu.activity));
      arrowPath.lineTo(right - ContextMenuDimensions.getArrowHeight(menu.activity), adjustedY + ContextMenuDimensions.getArrowHalfWidth(menu.activity));
      arrowPath.lineTo(right, adjustedY);

      break;

    case 1: // arrow above
      copiedBounds.top = copiedBounds.top + arrowHeight;

      arrowPath.moveTo(adjustedX, top);
      arrowPath.lineTo(adjustedX - ContextMenuDimensions.getArrowHalfWidth(menu.activity), top + ContextMenuDimensions.getArrowHeight(menu.activity));
      arrowPath.lineTo(adjustedX + ContextMenuDimensions.getArrowHalfWidth(menu.activity), top + ContextMenuDimensions.getArrowHeight(menu.activity));
      arrowPath.lineTo(adjustedX, top);

      break;

    case 2: // arrow below
      copiedBounds.bottom = copiedBounds.bottom - arrowHeight;

      // The tip touches the bottom edge at adjustedX, and the base is one arrow height above,
      // where the bubble now ends.
      arrowPath.moveTo(adjustedX, bottom);
      arrowPath.lineTo(adjustedX + ContextMenuDimensions.getArrowHalfWidth(menu.activity), bottom - ContextMenuDimensions.getArrowHeight(menu.activity));
      arrowPath.lineTo(adjustedX - ContextMenuDimensions.getArrowHalfWidth(menu.activity), bottom - ContextMenuDimensions.getArrowHeight(menu.activity));
      arrowPath.lineTo(adjustedX, bottom);

      break;
    }

    // Build new bubble
    bubblePath.addRoundRect(copiedBounds, 8, 8, Path.Direction.CCW);
  }
}
