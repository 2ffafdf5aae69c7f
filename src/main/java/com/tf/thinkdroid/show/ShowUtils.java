/*
 * Converts between 1440-per-inch logical units and device pixels using the display's average dpi,
 * and computes where a zoomed slide sits inside its container; the remaining statics are shared
 * state for other classes.
 */
package com.tf.thinkdroid.show;

import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.thinkdroid.common.app.DisplayConfig;
import com.tf.thinkdroid.show.widget.SlideView;

import java.awt.geom.Rectangle2D;

/**
 * Utility functions.
 */
public final class ShowUtils {
	
	/**
	 * For example, at an average dpi of 240 the density is 1/6, so 1440 logical units scale to 240
	 * device pixels.
	 */
	private static final float density = DisplayConfig.averageDpi / 1440.0F;
	private static final float inverseDensity = 1 / density; // so we can multiply its values instead

	/**
	 * Converts a value in 1440-dpi units to device units.
	 */
	public static final float scaleToDevice(float val) {
		return density * val;
	}

	/**
	 * Converts a value in device units to 1440-dpi units.
	 */
	public static final float scaleFromDevice(float val) {
		return inverseDensity * val;
	}
	
	public static int hashPair(int a, int b) {
		return (a + ":" + b).hashCode();
	}
	
	public static final Object lock = new Object();
	
	public static TYPE_CLIPBOARD clipboardType = TYPE_CLIPBOARD.EXTERNAL;

	public static void adjustRectForActionBar(ShowActivity activity, Rect rect) {
		if (!activity.fullScreener.isFullScreen2() &&
				activity.getActionBar().isShowing()) {
			rect.top = activity.getActionBar().getHeight();
		}
	}

  /**
   * A negative logical offset moves the origin left or up by that offset times zoom, and the far
   * edges are extended to at least the container's edges. For example, a container of 0..1000 with
   * logical left -50, width 400 and zoom 2 gives left -100 and right 700, which is raised to 1000,
   * for a width of 1100.
   */
  public static void computeSlideBounds(SlideView slideView, RectF containerRect, RectF logicalBounds, Rectangle2D result) {
    float zoom, left, top, right, bottom;
    
    zoom = slideView.zoom;
    left = containerRect.left;
    left += logicalBounds.left < 0 ? logicalBounds.left * zoom : 0;
    top = containerRect.top;
    top += logicalBounds.top < 0 ? logicalBounds.top * zoom : 0;
    right = left + logicalBounds.width() * zoom;
    right = right > containerRect.right ? right : containerRect.right;
    bottom = top + logicalBounds.height() * zoom;
    bottom = bottom > containerRect.bottom ? bottom : containerRect.bottom;
    
    result.setRect(
        left,
        top,
        right - left,
        bottom - top);
	}

	public enum TYPE_CLIPBOARD {
		EXTERNAL, // 다른 앱과 copy, paste 할수 있을때
		INTERNAL; // 앱만 지원할때
	}
}
