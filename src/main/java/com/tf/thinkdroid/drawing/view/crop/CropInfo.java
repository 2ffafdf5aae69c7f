/*
 * CropInfo turns a shape's crop rectangle and its blip ratio bounds into two screen rectangles:
 * shapeBounds, the visible crop area, and bgBounds, the full picture extent implied by the ratios.
 * The constructor captures the shape, ratios, crop rectangle (the shape's own bounds when none is
 * given), display scale, rotation and scroll. set() does the computation and must run before
 * toString, equals or hashCode, which read shapeBounds and bgBounds, both null until then.
 */
package com.tf.thinkdroid.drawing.view.crop;

import android.graphics.RectF;

import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.ShapeBoundsProvider;

import java.awt.Rectangle;

public final class CropInfo {
	IShape shape;
	float displayScale = 1.0f;
	float rotation = 0.0f;
	
	public RectF shapeBounds;	
	public RectF bgBounds;	

	RatioBounds boundsRatio;
	Rectangle cropRect;
	
	float cropX, cropY, cropWidth, cropHeight;
	float scaleX, scaleY;
	float offsetX, offsetY;
	int scrollX = 0;
	int scrollY = 0;

	public CropInfo(IShape shape, Rectangle cropRect, float displayScale, int x, int y) {
		this.shape = shape;
		boundsRatio = shape.getBlipFormat().getRatioBounds();
		this.cropRect = cropRect == null ? ((ShapeBoundsProvider) shape.getBounds()).getShapeBounds(shape) : cropRect;
		this.displayScale = displayScale;
		this.rotation = (float) shape.getRotation();
		this.scrollX = x;
		this.scrollY = y;
	}

	public final boolean set() {
		boolean hasCropRect = shape != null;

		if (hasCropRect) {
			double defLeft = boundsRatio.left;
			double defTop = boundsRatio.top;
			double defRight = boundsRatio.right;
			double defBottom = boundsRatio.bottom;
			cropX = cropRect.x;
			cropY = cropRect.y;
			cropWidth = cropRect.width;
			cropHeight = cropRect.height;

			// The full picture size is the crop size divided by the visible ratio span; for
			// example, with left 0.25, right 0.75 and cropWidth 1000, scaleX is 2000.
			scaleX = (float) (1.0 / (defRight - defLeft)) * cropWidth;
			scaleY = (float) (1.0 / (defBottom - defTop)) * cropHeight;

			// The picture origin lies the left ratio's share of the full size before the crop
			// origin; in the example, offsetX is cropX - 500.
			offsetX = cropX - (float) defLeft * scaleX;
			offsetY = cropY - (float) defTop * scaleY;

			if (shapeBounds == null)
				shapeBounds = new RectF();
			// Each value goes from 1/1440 inch to pixels, is multiplied by the display scale, and
			// then has the scroll offset subtracted.
			shapeBounds.left = CropUnits.toPixels(0, cropX, 3) * displayScale - scrollX;
			shapeBounds.top = CropUnits.toPixels(0, cropY, 3) * displayScale - scrollY;
			shapeBounds.right = shapeBounds.left + (CropUnits.toPixels(0, cropWidth, 3) * displayScale);
			shapeBounds.bottom = shapeBounds.top + (CropUnits.toPixels(0, cropHeight, 3) * displayScale);

			if (bgBounds == null)
				bgBounds = new RectF();
			bgBounds.left = CropUnits.toPixels(0, offsetX, 3) * displayScale - scrollX;
			bgBounds.top = CropUnits.toPixels(0, offsetY, 3) * displayScale - scrollY;
			// bgBounds spans the full picture size computed above, so it can extend beyond
			// shapeBounds.
			bgBounds.right = bgBounds.left + (CropUnits.toPixels(0, scaleX, 3) * displayScale);
			bgBounds.bottom = bgBounds.top + (CropUnits.toPixels(0, scaleY, 3) * displayScale);
		}

		return hasCropRect;
	}

	public final String toString() {
		String res = " corp bounds ratio = ( " + boundsRatio.left + ", " + boundsRatio.top + ", " + boundsRatio.right + ", " + boundsRatio.bottom + " )";
		res += "\n crop Rectangle = ( " + cropRect.x + ", " + cropRect.y + ", " + cropRect.width + ", " + cropRect.height + " )";
		res += "\n ==================================================";
		res += "\n ==================================================";
		res += "\n Shape bounds = (" + shapeBounds.left + ", " + shapeBounds.top + ", " + shapeBounds.right + ", " + shapeBounds.bottom + ")";
		res += "\n Bg bounds = (" + bgBounds.left + ", " + bgBounds.top + ", " + bgBounds.right + ", " + bgBounds.bottom + ")";
		res += "\n ==================================================";
		return res;
	}

	/**
	 * Equality covers the ratios, the crop rectangle and both computed rectangles. It ignores the
	 * shape, scale, rotation and scroll.
	 */
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else {
			if (obj != null && getClass() == obj.getClass()) {
				CropInfo that = (CropInfo) obj;
				if (!boundsRatio.equals(that.boundsRatio))
					return false;
				if (!cropRect.equals(that.cropRect))
					return false;
				if (!shapeBounds.equals(that.shapeBounds))
					return false;
				if (!bgBounds.equals(that.bgBounds))
					return false;
				return true;
			} else {
				return false;
			}
		}
	}

	public final int hashCode() {
		return shapeBounds.hashCode() + bgBounds.hashCode() + boundsRatio.hashCode();
	}
}
