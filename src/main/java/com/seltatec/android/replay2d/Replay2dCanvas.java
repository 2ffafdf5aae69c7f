/*
 * Wraps a recording Canvas so that each bitmap draw is first forwarded to the delegate. The drawn
 * Bitmap or int[] pixel array is then attached to the owning PictureRendering, which keeps it
 * referenced while the Picture records. Only the drawBitmap and drawBitmapMesh overloads are
 * overridden; every other call goes straight to the delegating superclass. Whether each attachment
 * is logged depends on the static logEnabled flag.
 */
package com.seltatec.android.replay2d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.tf.base.DebugLog;

public final class Replay2dCanvas extends com.seltatec.android.excanvas.DelegatingCanvas {
	public PictureRendering rendering;
	private final String tag;

	Replay2dCanvas(Canvas src, PictureRendering rendering)
	{
		super(src);
		this.rendering = rendering;
		// The tag adds the simple class name of the canvas returned by beginRecording after
		// "Replay2dCanvas:", so log lines show which kind of canvas recorded the draw.
		tag = "Replay2dCanvas:" + src.getClass().getSimpleName();
	}
	
	/**
	 * Read once from DebugLog when the class initializes; because it is public and static,
	 * changing it affects logging for all instances.
	 */
	public static boolean logEnabled = DebugLog.isDebugEnabled();

	@Override
	public final void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
		super.drawBitmap(bitmap, left, top, paint);
		// Attaching after the super call means the object is retained only if the delegate draw
		// returned without throwing.
		rendering.attach(bitmap);
		if(logEnabled)
			Log.d(tag, "Bitmap attached to " + rendering);
	}

	@Override
	public final void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
		super.drawBitmap(bitmap, src, dst, paint);
		rendering.attach(bitmap);
		if(logEnabled)
			Log.d(tag, "Bitmap attached to " + rendering);
	}

	@Override
	public final void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
		super.drawBitmap(bitmap, src, dst, paint);
		rendering.attach(bitmap);
		if(logEnabled)
			Log.d(tag, "Bitmap attached to " + rendering);
	}

	@Override
	public final void drawBitmap(int[] colors, int offset, int stride, float x,
			float y, int width, int height, boolean hasAlpha, Paint paint) {
		super.drawBitmap(colors, offset, stride, x, y, width, height, hasAlpha,
				paint);
		rendering.attach(colors);
		if(logEnabled)
			Log.d(tag, "Bitmap attached to " + rendering);
	}

	@Override
	public final void drawBitmap(int[] colors, int offset, int stride, int x, int y,
			int width, int height, boolean hasAlpha, Paint paint) {
		super.drawBitmap(colors, offset, stride, x, y, width, height, hasAlpha,
				paint);
		rendering.attach(colors);
		if(logEnabled)
			Log.d(tag, "Bitmap attached to " + rendering);
	}

	@Override
	public final void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
		super.drawBitmap(bitmap, matrix, paint);
		rendering.attach(bitmap);
		if(logEnabled)
			Log.d(tag, "Bitmap attached to " + rendering);
	}

	@Override
	public final void drawBitmapMesh(Bitmap bitmap, int meshWidth, int meshHeight,
			float[] verts, int vertOffset, int[] colors, int colorOffset,
			Paint paint) {
		super.drawBitmapMesh(bitmap, meshWidth, meshHeight, verts, vertOffset,
				colors, colorOffset, paint);
		rendering.attach(bitmap);
		if(logEnabled)
			Log.d(tag, "Bitmap attached to " + rendering);
	}

	
}
