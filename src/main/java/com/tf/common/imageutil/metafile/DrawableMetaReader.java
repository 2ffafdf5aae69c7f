/*
 * An EmfLoader that supplies Android pieces: an AndroidDeviceContext renderer created with the
 * flag true, a DIB bitmap decoder, drawing of Drawable images onto a Canvas, and a size taken from
 * the cached Drawable's intrinsic size.
 */
package com.tf.common.imageutil.metafile;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import com.tf.common.imageutil.mf.gdi.BitmapDecoder;
import com.tf.common.imageutil.mf.gdi.DibBitmapDecoder;

import java.io.InputStream;

/**
 * Draws the decoded metafile onto an Android canvas.
 */
public final class DrawableMetaReader extends EmfLoader {
	
	@Override
	protected final AbstractGdiRenderer createRenderer(int palType) {
		return new AndroidDeviceContext(palType, true);
	}
	
	@Override
	protected final BitmapDecoder createObjectReader() {
		return new DibBitmapDecoder();
	}
	
	public DrawableMetaReader(InputStream in) {
		super(in);
	}

	@Override
	protected final void drawImage(Object canvas, Object image, int x, int y) {
		Canvas c = (Canvas)canvas;
		Drawable d = (Drawable)image;
		// x and y are not used. The Drawable draws within whatever bounds it already has.
		d.draw(c);
	}
	
	@Override
	protected final int getWidth() {
		// Returns -1 while no image is cached, and likewise for the height.
		return cachedImage != null ? ((Drawable)cachedImage).getIntrinsicWidth() : -1;
	}

	@Override
	protected final int getHeight() {
		return cachedImage != null ? ((Drawable)cachedImage).getIntrinsicHeight() : -1;
	}
}
