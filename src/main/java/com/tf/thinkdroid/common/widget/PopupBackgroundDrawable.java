/*
 * Draws a popup background made of a filled body, a border and a small triangle pointing toward
 * the anchor. setBounds does the geometry: it rebuilds the shared Path fields from the bounds, the
 * content view's on-screen position and whether the popup sits above its anchor. draw only paints
 * those paths. Two layouts are chosen by the same check in both methods: on Honeycomb or later
 * with a high-density screen the arrow gets a stroked outline plus a filled triangle, otherwise
 * only a filled triangle. The body gives up an arrow-height strip on the side where the arrow
 * sits.
 */
package com.tf.thinkdroid.common.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.tf.thinkdroid.common.util.ScreenUtils;

/** Background for the popups. */
final class PopupBackgroundDrawable extends Drawable {

    /**
     * Closed triangle filled in the arrow color, reset and rebuilt on every setBounds.
     */
    private Path arrowFillPath = new Path();
    /**
     * Open V-shaped outline of the arrow, stroked in the border color and built only in the
     * high-density layout.
     */
    private Path arrowStrokePath = new Path();
    private Path bodyPath = new Path();
    private Path highlightPath = new Path();
    /**
     * Shared by the border and arrow passes. draw sets its style, color and width before each use,
     * so no setting carries over between passes.
     */
    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth;
    /**
     * setBounds overwrites this with 0, so once bounds are set the body is drawn with square
     * corners.
     */
    private int cornerRadius;
    private int borderColor = Color.BLACK;
    private int arrowColor = Color.BLACK;
    /**
     * Arrow depth in pixels, which is also half the width of the arrow's base.
     */
    private int arrowHeight;
    final TFPopupWindow popup;
    private Rect anchorRect;
    /**
     * Aim point of the arrow, in the same coordinate space as getLocationOnScreen. setBounds
     * converts it to drawable coordinates by subtracting the content view's on-screen left.
     */
    private int anchorX;
    
    public PopupBackgroundDrawable(TFPopupWindow popup, int borderColor, int fillColor, int arrowColor) {
    	super();
    	this.popup = popup;
        // Reads popup.activity, so the popup's activity field must be set before this drawable is
        // created.
        borderWidth = ScreenUtils.dpToPx(popup.activity, 2);
        cornerRadius = ScreenUtils.dpToPx(popup.activity, 8);
        this.borderColor = borderColor;
        this.arrowColor = arrowColor;
        strokePaint.setColor(borderColor);
        strokePaint.setStrokeWidth(borderWidth);
        arrowHeight = ScreenUtils.dpToPx(popup.activity, 10);
        // Prepare the inner fill.
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);
    }

    @Override
    public void draw(Canvas canvas) {
    	Paint paint = strokePaint;
    	Path scrollBarActiveArea = arrowFillPath;
        Path dropShadow = arrowStrokePath;
        Path innerFill = bodyPath;
        // Must match the check in setBounds, since each layout draws only the paths its own
        // setBounds branch builds.
        if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT && ScreenUtils.isHighDensity(popup.activity)) {
            // Draw the inner fill.
            canvas.drawPath(innerFill, fillPaint);
            // Draw the border.
            paint.setStyle(Paint.Style.STROKE);
            // Fixed 2-pixel stroke. With the 1-pixel inset from setBounds, half of the stroke
            // stays inside the bounds.
            paint.setStrokeWidth(2.0F);
            paint.setColor(borderColor);
            // The arrow outline is stroked before the body border, and both come before the filled
            // arrow.
            canvas.drawPath(dropShadow, paint);
            canvas.drawPath(innerFill, paint);
            // Draw the arrow.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(arrowColor);
            
            // The filled arrow is drawn last so it paints over the body's border where its base
            // overlaps the body edge, joining the two shapes.
            canvas.drawPath(scrollBarActiveArea, paint);
        } else {
            // Draw the inner fill.
            canvas.drawPath(innerFill, fillPaint);
            // Draw the border.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(borderColor);
            // In this layout the border width comes from dpToPx of 3 instead of a fixed 2 pixels.
            paint.setStrokeWidth(ScreenUtils.dpToPx(popup.activity, 3));
            canvas.drawPath(innerFill, paint);
            /*
             * Draw the arrow.
             */
            paint.setColor(arrowColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(scrollBarActiveArea, paint);
        }
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the area outside the body and arrow is left unpainted.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // Stores the new bounds first, because copyBounds below reads them to build the body
        // rectangle.
        super.setBounds(left, top, right, bottom);
        if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT && ScreenUtils.isHighDensity(popup.activity)) {
        	cornerRadius = 0;
            final int[] xy = new int[2];
            // The content view's on-screen left is what turns anchorX into this drawable's
            // coordinates.
            popup.popupWindow.getContentView().getLocationOnScreen(xy);
            int contentLeft = xy[0];
            int anchorX = this.anchorX;
            int arrowHeadHeight = arrowHeight;
            Path arrowHeadPath = arrowFillPath;
            Path dropShadow = arrowStrokePath;
            // Paths are cleared first because setBounds can run many times and Path calls append
            // to existing contours.
            dropShadow.reset();
            arrowHeadPath.reset();
            bodyPath.reset();
            
            final RectF rect = new RectF(copyBounds());
            if (anchorRect != null) {
                int scrollTabCenterX;
                // When the popup is wider than the anchor, the arrow aims at the anchor point:
                // anchorX 300 with content left 100 gives x 200. Otherwise the arrow is centred in
                // the bounds: left 0 and right 400 also give 200.
                if (right - left > anchorRect.width()) {
                    scrollTabCenterX = anchorX - contentLeft;
                } else {
                    scrollTabCenterX = (right + left) / 2;
                }
                // Above the anchor, the arrow hangs from the bottom edge with its tip at bottom
                // and its base arrowHeight higher, and the body gives up that strip.
                if (popup.popupWindow.isAboveAnchor()) {
                    rect.bottom -= arrowHeadHeight;
                    /*
                     * Arrow Head
                     */
                    dropShadow.moveTo(scrollTabCenterX - arrowHeadHeight, bottom-arrowHeadHeight);
                    dropShadow.lineTo(scrollTabCenterX, bottom);
                    dropShadow.lineTo(scrollTabCenterX + arrowHeadHeight, bottom-arrowHeadHeight);
                    
                    arrowHeadPath.moveTo(scrollTabCenterX, bottom);
                    arrowHeadPath.lineTo(scrollTabCenterX + arrowHeadHeight, bottom-arrowHeadHeight);
                    arrowHeadPath.lineTo(scrollTabCenterX - arrowHeadHeight, bottom-arrowHeadHeight);
                    arrowHeadPath.lineTo(scrollTabCenterX, bottom);
                } else {
                    // Below the anchor, the arrow rises from the top edge and the body starts
                    // arrowHeight lower.
                    rect.top += arrowHeadHeight;
                    /*
                     * Arrow Head
                     */
                    top += 1;
                    // The outline's tip sits 1 pixel below the bounds' top because top was just
                    // raised by one.
                    dropShadow.moveTo(scrollTabCenterX - arrowHeadHeight, top + arrowHeadHeight);
                    dropShadow.lineTo(scrollTabCenterX, top);
                    dropShadow.lineTo(scrollTabCenterX + arrowHeadHeight, top + arrowHeadHeight);
                    
                    // The filled triangle starts 2 pixels below the outline's tip, and its base is
                    // 1 pixel wider on each side.
                    top += 2;
                    arrowHeadPath.moveTo(scrollTabCenterX, top);
                    arrowHeadPath.lineTo(scrollTabCenterX - arrowHeadHeight - 1, top + arrowHeadHeight);
                    arrowHeadPath.lineTo(scrollTabCenterX + arrowHeadHeight + 1, top + arrowHeadHeight);
                    arrowHeadPath.lineTo(scrollTabCenterX, top);
                }
            } else {
                // Without an anchor rectangle no arrow is built, but the body still leaves the
                // arrow strip at the top free.
                rect.top += arrowHeadHeight;
            }
            // A 1-pixel inset on every side, applied after the arrow adjustment to the rectangle.
            rect.left += 1;
            rect.top += 1;
            rect.right -= 1;
            rect.bottom -= 1;
            bodyPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CCW);
            /*
             * Highlight strip along the upper edge of the popup.
             */
            rect.bottom = rect.top + 15;
            highlightPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CCW);
        } else {
        	// Same geometry as above, but only the filled triangle is rebuilt; the outline path is
        	// left untouched because this layout never draws it.
        	cornerRadius = 0;
            final int[] xy = new int[2];
            popup.popupWindow.getContentView().getLocationOnScreen(xy);
            int contentLeft = xy[0];
            int anchorX = this.anchorX;
            int arrowHeadHeight = arrowHeight;
            Path dropShadow = arrowFillPath;
            dropShadow.reset();
            bodyPath.reset();
            final RectF rect = new RectF(copyBounds());
            if (anchorRect != null) {
                int scrollTabCenterX;
                if (right - left > anchorRect.width()) {
                    scrollTabCenterX = anchorX - contentLeft;
                } else {
                    scrollTabCenterX = (right + left) / 2;
                }
                if (popup.popupWindow.isAboveAnchor()) {
                    rect.bottom -= arrowHeadHeight;
                    /*
                     * Arrow Head
                     */
                    dropShadow.moveTo(scrollTabCenterX, bottom);
                    // Triangle with its tip at the bottom edge and its base arrowHeight above it.
                    dropShadow.lineTo(scrollTabCenterX + arrowHeadHeight, bottom-arrowHeadHeight);
                    dropShadow.lineTo(scrollTabCenterX - arrowHeadHeight, bottom-arrowHeadHeight);
                    dropShadow.lineTo(scrollTabCenterX, bottom);
                } else {
                    rect.top += arrowHeadHeight;
                    /*
                     * Arrow Head
                     */
                    dropShadow.moveTo(scrollTabCenterX, top);
                    // Triangle with its tip at the bounds' top and its base arrowHeight below,
                    // with no pixel offsets in this layout.
                    dropShadow.lineTo(scrollTabCenterX - arrowHeadHeight, top + arrowHeadHeight);
                    dropShadow.lineTo(scrollTabCenterX + arrowHeadHeight, top + arrowHeadHeight);
                    dropShadow.lineTo(scrollTabCenterX, top);
                }
            } else {
                rect.top += arrowHeadHeight;
            }
            rect.left += 1;
            rect.top += 1;
            rect.right -= 1;
            rect.bottom -= 1;
            bodyPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CCW);
        }
    }
    
}
