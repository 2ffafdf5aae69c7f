/*
 * Both methods size a new bitmap from the slide's paper size converted to device units, create it
 * with the given config, and draw the slide into it through the renderer using a canvas scale.
 * They differ only in how the scale is chosen. A null slide or a non-positive requested size gives
 * null, and so does an OutOfMemoryError during allocation.
 */
package com.tf.thinkdroid.show.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tf.show.doc.Slide;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.graphics.SlideRenderer;

import java.awt.Dimension;

/**
 * Renders slides into newly created bitmaps.
 */
public final class SlideBitmaps {
	
	public final static Bitmap renderSlideBitmap(SlideRenderer renderer, Slide slide, int requestedWidth, int requestedHeight, Bitmap.Config config) {
		Bitmap bitmap = null;

		float slideWidth = 0, slideHeight = 0, ratioX = 0, ratioY = 0;
		int outWidth = 0, outHeight = 0;
		
		// calculate ratios
		if ((slide == null) || (requestedWidth <= 0) || (requestedHeight <= 0)) {
			return bitmap;
		}
		{
			Dimension paperSize = slide.getPaperSize();
			slideWidth = ShowUtils.scaleToDevice(paperSize.width);
			slideHeight = ShowUtils.scaleToDevice(paperSize.height);
			// Only the longer requested side sets the scale, so the other side can exceed the
			// request. Example: a 960x540 slide requested at 600x800 gives ratio 800/540 ≈ 1.481
			// and a 1422x800 bitmap.
			float ratio = (requestedWidth > requestedHeight) ? requestedWidth / slideWidth : requestedHeight / slideHeight;
			outWidth = Math.round(slideWidth * ratio);
			outHeight = Math.round(slideHeight * ratio);
			// The ratios are recomputed from the rounded sizes so that the drawing fills the
			// bitmap exactly on each axis.
			ratioX = outWidth / slideWidth;
			ratioY = outHeight / slideHeight;
		}

		// create bitmap
		try {
			bitmap = Bitmap.createBitmap(outWidth, outHeight, config); 
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
		
		// render
		Canvas canvas = new Canvas(bitmap);
		canvas.save();
		canvas.scale(ratioX, ratioY);
		try {
			// A drawing failure is printed, and the partly drawn bitmap is still returned.
			renderer.drawSlide(canvas, slide, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		canvas.restore();

		return bitmap;
	}
	
	/**
	 * Uses the same steps as renderSlideBitmap, but scales the slide to fit inside the request and
	 * keeps its aspect ratio, so neither side is larger than requested.
	 */
	public final static Bitmap renderSlideBitmapFit(SlideRenderer renderer, Slide slide, int requestedWidth, int requestedHeight, Bitmap.Config config) {
		Bitmap bitmap = null;

		float slideWidth = 0, slideHeight = 0, ratioX = 0, ratioY = 0;
		int outWidth = 0, outHeight = 0;
		
		// calculate ratios
		if ((slide == null) || (requestedWidth <= 0) || (requestedHeight <= 0)) {
			return bitmap;
		}
		{
			Dimension paperSize = slide.getPaperSize();
			slideWidth = ShowUtils.scaleToDevice(paperSize.width);
			slideHeight = ShowUtils.scaleToDevice(paperSize.height);
			// The smaller ratio wins. Example: 960x540 at 600x800 gives min(0.625, 1.481) = 0.625
			// and a 600x338 bitmap, because 337.5 rounds up.
			float ratio = Math.min(requestedWidth / slideWidth, requestedHeight / slideHeight);
			outWidth = Math.round(slideWidth * ratio);
			outHeight = Math.round(slideHeight * ratio);
			ratioX = outWidth / slideWidth;
			ratioY = outHeight / slideHeight;
		}

		// create bitmap
		try {
			bitmap = Bitmap.createBitmap(outWidth, outHeight, config); 
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
		
		// render
		Canvas canvas = new Canvas(bitmap);
		canvas.save();
		canvas.scale(ratioX, ratioY);
		try {
			renderer.drawSlide(canvas, slide, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		canvas.restore();

		return bitmap;
	}
	
	
}
