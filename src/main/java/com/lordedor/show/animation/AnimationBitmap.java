/*
 * Holds one drawable for an animation step: its source bounds, a lazily created placement matrix,
 * and its filter, transition, preset class, duration and path settings. The geometry methods read
 * only the scale entries (0, 4) and the translation entries (2, 5) of the matrix, so rotation and
 * skew are ignored. While the matrix or the bounds is null, they return null or do nothing.
 * markIfVisited and clearVisited keep a per-key set, so each key is handled once until it is
 * cleared.
 */
package com.lordedor.show.animation;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;

public final class AnimationBitmap {
	Drawable drawable;
	/**
	 * These are unscaled source bounds; getOrCreateMatrix sets the matrix's first translation from
	 * their top-left corner.
	 */
	RectF bounds;
	/**
	 * This stays null until getOrCreateMatrix runs with bounds set; reset sets it back to null.
	 */
	private Matrix matrix;
	AnimFilter filter;
	AnimTransition transition;
	AnimPresetClass presetClass;
	double duration;
	Path path;

	private Boolean visible;
	/**
	 * Created on the first markIfVisited call and dropped by reset.
	 */
	private SparseBooleanArray visitedKeys;
	float scale;

	public AnimationBitmap() {
		this.drawable = null;
		this.bounds = null;
		this.matrix = null;
		this.filter = AnimFilter.None;
		this.transition = AnimTransition.None;
		this.presetClass = AnimPresetClass.None;
		this.duration = 0.0;
		this.path = null;
		this.visible = true;
		this.visitedKeys = null;
		this.scale = 1f;
	}

	public enum AnimFilter {
		None,

		barn_inHorizontal, barn_outHorizontal, barn_inVertical, barn_outVertical, blinds_horizontal, blinds_vertical, box_in, box_out, checkerboard_across, checkerboard_down, circle_in, circle_out, diamond_in, diamond_out, dissolve, fade, plus_in, plus_out, randombar_horizontal, randombar_vertical, slide_fromBottom, slide_fromLeft, slide_fromRight, slide_fromTop, strips_downLeft, strips_upLeft, strips_downRight, strips_upRight, wedge, wheel_1, wheel_2, wheel_3, wheel_4, wheel_8, wipe_down, wipe_left, wipe_right, wipe_up, image
	}

	public enum AnimTransition {
		In, Out, None
	}

	public enum AnimPresetClass {
		Entr, Exit, Emph, Path, Verb, Mediacall, None
	}

	/**
	 * presetClass, visible and scale keep their values. A BitmapDrawable's bitmap is recycled, so
	 * it cannot be drawn afterwards, even by other holders of it.
	 */
	public final void reset() {
		this.bounds = null;
		this.matrix = null;
		this.filter = AnimFilter.None;
		this.transition = AnimTransition.None;
		this.duration = 0.0;
		this.path = null;
		if (this.drawable != null) {
			if (this.drawable instanceof BitmapDrawable)
				((BitmapDrawable) this.drawable).getBitmap().recycle();
			this.drawable = null;
		}
		this.visitedKeys = null;
	}

	/**
	 * Empties the set but keeps it, unlike reset, which discards it.
	 */
	public final void clearVisited() {
		if (this.visitedKeys != null) {
			this.visitedKeys.clear();
		}
	}

	/**
	 * Returns whether keyIn was already marked, and marks it either way: markIfVisited(7) gives
	 * false, a second call gives true, and after clearVisited it gives false again.
	 */
	public final Boolean markIfVisited(final int keyIn) {
		if (this.visitedKeys == null) {
			this.visitedKeys = new SparseBooleanArray();
			this.visitedKeys.put(keyIn, true);
			return false;
		} else {
			final Boolean visited = this.visitedKeys.get(keyIn);
			if (visited == null || !visited) {
				this.visitedKeys.put(keyIn, true);
				return false;
			} else {
				return true;
			}
		}
	}

	public final RectF getBounds() {
		if (this.matrix == null || this.bounds == null)
			return null;
		final float[] v = new float[9];
		this.matrix.getValues(v);
		// v[0] and v[4] are the x and y scale, and v[2] and v[5] the translation. For a 100x50
		// bounds with scale 2 and translation (10,20), the result is (10,20,210,120).
		final float destWidth = this.bounds.width() * v[0];
		final float destHeight = this.bounds.height() * v[4];
		final float destX = v[2], destY = v[5];
		return new RectF(destX, destY, destX + destWidth, destY + destHeight);
	}

	public final Matrix getOrCreateMatrix() {
		// This returns null if bounds is null. A fresh matrix only translates, so bounds
		// (30,40,130,90) comes back unchanged from getBounds.
		if (this.matrix == null && this.bounds != null) {
			this.matrix = new Matrix();
			this.matrix.postTranslate(this.bounds.left, this.bounds.top);
		}
		return this.matrix;
	}

	public final PointF getCenter() {
		if (this.matrix == null || this.bounds == null)
			return null;

		final RectF bounds = getBounds();
		// This is the midpoint of the transformed rectangle; for (30,40,130,90) it is (80,65).
		final float centerX = bounds.left + (bounds.right - bounds.left) / 2f;
		final float centerY = bounds.top + (bounds.bottom - bounds.top) / 2f;

		return new PointF(centerX, centerY);
	}

	public final AnimFilter getFilter() {
		return this.filter;
	}

	public final double getDuration() {
		return this.duration;
	}

	public final void setPath(final Path path) {
		this.path = path;
	}

	public final RectF getScaledBounds(final float scale) {
		if (this.matrix == null || this.bounds == null)
			return null;
		final float[] v = new float[9];
		this.matrix.getValues(v);
		// The matrix scale is ignored: the unscaled rectangle is resized around its own centre.
		// For 100x50 at (10,20) with scale 0.5, the result is (35,32.5,85,57.5).
		final float destWidth = this.bounds.width() * scale;
		final float destHeight = this.bounds.height() * scale;
		final float destX = v[2] + (this.bounds.width() - destWidth) / 2f, destY = v[5]
				+ (this.bounds.height() - destHeight) / 2f;
		return new RectF(destX, destY, destX + destWidth, destY + destHeight);
	}

	/**
	 * Writes into the given matrix a copy of this matrix's values with the translation replaced by
	 * point. This object's own matrix is left unchanged, and when matrix or bounds is null the
	 * target is not touched.
	 */
	public final void applyPosition(final Matrix matrix, final PointF point) {
		if (this.matrix != null && this.bounds != null) {
			final float[] v = new float[9];
			this.matrix.getValues(v);

			v[2] = point.x;
			v[5] = point.y;

			matrix.setValues(v);

		}
	}
}
