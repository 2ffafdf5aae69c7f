/*
 * A WmfReader that supplies Android pieces: an AndroidDeviceContext renderer created with the flag
 * false, a DIB bitmap decoder, drawing of Drawable images onto a Canvas, and a size taken from the
 * cached Drawable's intrinsic size.
 */
package com.tf.common.imageutil.metafile;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import com.tf.common.imageutil.mf.gdi.BitmapDecoder;
import com.tf.common.imageutil.mf.gdi.DibBitmapDecoder;

import java.io.InputStream;

/**
 * Draws the decoded metafile stream onto an Android canvas.
 */
public final class DrawableMetaStreamReader extends WmfReader {
	
	public DrawableMetaStreamReader(InputStream is, boolean noCache) {
		// noCache is passed on unchanged to WmfReader.
		super(is, noCache);
	}

	@Override
	protected final BitmapDecoder createObjectReader() {
		return new DibBitmapDecoder();
	}

	@Override
	protected final AbstractGdiRenderer createRenderer(int palType) {
		return new AndroidDeviceContext(palType, false);
	}
	
	@Override
	protected final void drawImage(Object canvas, Object image, int x, int y) {
		Canvas c = (Canvas)canvas;
		Drawable d = (Drawable)image;
		// x and y are ignored, so placement comes from the Drawable's existing bounds.
		d.draw(c);
	}

	@Override
	protected final int getWidth() {
		// Returns -1 while cachedImage is null.
		return cachedImage != null ? ((Drawable)cachedImage).getIntrinsicWidth() : -1;
	}

	@Override
	protected final int getHeight() {
		return cachedImage != null ? ((Drawable)cachedImage).getIntrinsicHeight() : -1;
	}
}
