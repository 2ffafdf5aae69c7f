package com.tf.thinkdroid.show.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.lordedor.show.animation.SlideShowView;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeContainer;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShapeImages;

import java.awt.Dimension;

public final class SlideShowHelper {
	
	/** Find a shape near the current touch position. */
	public static IShape findShapeAt(final Context context, final Slide slide, 
			final float scale, final float x, final float y) {
		// Returns null for a null slide, an empty slide, or a touch that hits no shape.
		if (slide == null) {
			return null;
		}
		
		final ShapeContainer shapes = slide.getShapeContainer();
		int length = shapes.size();
		if (length <= 0) {
			return null;
		}
		
		final RectF bounds = new RectF();
		IShape shape = null;
		// click on topmost shape
		for (int i = length - 1; i >= 0; i--) {
			shape = shapes.getShapeByOrder(i);
			// The trailing 10, 10 are passed to fitBounds alongside the scale and decide the hit
			// region tested below.
			ShapeImages.fitBounds(context, shape, bounds, scale, 10, 10);
			if (bounds.contains(x, y)) {
				return shape;
			}
		}

		return null;
	}

	/** Returns a scaled bitmap of the drawn slide. */
	public static Bitmap renderSlideBitmap(final ShowActivity activity, 
			final Slide slide) {
		Bitmap bitmap = null;
		SlideShowView slideShowView;
		if ((slideShowView = activity.getSlideShowView()) != null) {
			if (slideShowView.renderer != null) 
				bitmap = slideShowView.renderer.renderSlide(
						slideShowView.getContext(), slide, 
						16);
		}
		return bitmap;
	}
	
	/** Returns a scaled bitmap of the drawn slide. */
	public static Bitmap renderSlideBitmapScaled(final ShowActivity activity, 
			final Slide slide) {
		Bitmap bitmap = null;
		SlideShowView slideShowView;
		if ((slideShowView = activity.getSlideShowView()) != null) {
			if (slideShowView.renderer != null) 
				bitmap = slideShowView.renderer.renderSlide(
						slideShowView.getContext(), slide, 
						1);
		}
		return bitmap;
	}
	
	/** Returns a bitmap of the drawn slide. */
	public static Bitmap renderSlideBitmapFull(final ShowActivity activity, 
			final Slide slide) {
		Bitmap bitmap = null;
		SlideShowView slideShowView;
		if ((slideShowView = activity.getSlideShowView()) != null) {
			if (slideShowView.renderer != null) 
				bitmap = slideShowView.renderer.renderSlide(
						slideShowView.getContext(), slide, 
						0);
		}
		return bitmap;
	}
	
	/** Grabs the bitmap of the currently drawn slide. */
	public static Bitmap captureSlideBitmap(final ShowActivity activity) {
		Bitmap bitmap = null;
		SlideShowView slideShowView;
		if ((slideShowView = activity.getSlideShowView()) != null) {
			bitmap = slideShowView.getRenderedBitmap();
		}
		return bitmap;
	}
	
	/**
	 * Calculate the factor to scale the page from the document scale into the native size for a 
	 * given screen size.
	 */
	public static float computeScaleFactor(final ShowActivity activity, final View target) {
		Dimension pageSize = activity.getShowState().getDocument().holder.getSlideSize(1.0f);
		
		int pageWidth = (int) pageSize.getWidth();
		int pageHeight = (int) pageSize.getHeight();
		int screenWidth;
		int screenHeight;
		if (target != null) {
			screenWidth = target.getWidth();
			screenHeight = target.getHeight();
		} else {
			Rect containerRect = new Rect();
			activity.containerView.getWindowVisibleDisplayFrame(containerRect);
			// The top inset is dropped, so the height runs from the screen top to the bottom of
			// the visible frame.
			containerRect.top = 0;
			screenWidth = containerRect.right - containerRect.left;
			screenHeight = containerRect.bottom - containerRect.top;
		}
		// leave room for the note view
		if (activity.isDualViewActive()) {
			// With notes shown, width loses a quarter and height an eighth at top and bottom; a
			// 1000x800 area becomes 750x600.
			screenWidth -= screenWidth * 0.25f;
			screenHeight -= screenHeight * 0.125f * 2;
		}
		// Fits the whole page: page 960x540 on screen 1920x1200 gives max(0.5, 0.45) = 0.5, so the
		// scale is 2.0. A zero screen size gives a scale of zero.
		return 1.0f / Math.max(pageWidth / (float) screenWidth, pageHeight / (float) screenHeight);
	}

	/**
	 * Calculate the origin offset of the page in the view.
	 * This lets the slide show occupy a scaled region inside the slide show view (to show a note view).
	 * 
	 * @return The x,y screen coordinates of the slide origin.
	 */
	public static Point computeOffset(final ShowActivity activity, final float scale, final View target) {
		Dimension pageSize = activity.getShowState().getDocument().holder.getSlideSize(scale);
		
		int pageWidth = (int) pageSize.getWidth();
		int pageHeight = (int) pageSize.getHeight();
		int targetWidth = target.getWidth();
		int targetHeight = target.getHeight();
		
		int offsetHeight = 0;
		if (activity.isDualViewActive()) {
			// The top eighth is kept free for the note area, so the page starts below it.
			offsetHeight = (int) (targetHeight * 0.125f);
			targetWidth -= targetWidth * 0.25f;
			targetHeight -= targetHeight * 0.125f * 2;
		}

		final float pageRatio = pageWidth / (float) pageHeight;
		final float targetRatio = targetWidth / (float) targetHeight;
		// Wider target than page: the height fills and the width is letterboxed, otherwise the
		// reverse.
		if (targetRatio >= pageRatio) {
			pageHeight = targetHeight;
			pageWidth = (int) (pageHeight * pageRatio); 
		} else {
			pageWidth = targetWidth;
			pageHeight = (int) (pageWidth / pageRatio);
		}
		
		// Centres the page. A 750x600 target with a 16:9 page gives 750x421, so tY = 89 plus the
		// note offset.
		int tX = (targetWidth - pageWidth) / 2; 
		int tY = (targetHeight - pageHeight) / 2 + offsetHeight;
		return new Point(tX, tY);
	}

}
