/*
 * Uploads queued bitmaps into GL textures one at a time. loadPending asks TextureQueue for a
 * single upload and turns any failure into false. uploadBitmap binds the texture, uploads the
 * bitmap, records its size, and rethrows failures unwrapped. All GL calls need a current GL
 * context on the calling thread.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

public final class TextureManager {

	private static ThreadLocal currentTexture = new ThreadLocal();

	public Context context;


	// loading queue
	public TextureQueue loader = new TextureQueue(this);
	/**
	 * One-element scratch array that TextureQueue passes to glGenTextures.
	 */
	public int[] textureIds = new int[1];

	public static void prepare() {

	}

	/**
	 * True when one texture was uploaded; false on an empty queue or any exception.
	 */
	public final boolean loadPending() {
		boolean done = false;
		try {

			done = loader.uploadNext();

		} catch (Exception e) {
		}
		return done;
	}

	protected static boolean uploadBitmap(Bitmap bitmap, TextureInfo texture) {

		boolean bResult = false;

		try {
			// An id of -1 is rejected; other ids, 0 included, go on to bind.
			if (texture.textureId == -1) {
				throw new Exception("TextureManager - mTextureID Required!");
			}
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.textureId);

			// Uploads as mip level 0 in the bitmap's own format, then copies the bitmap's size
			// into the TextureInfo.
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
			texture.width = bitmap.getWidth();
			texture.height = bitmap.getHeight();

			bResult = true;
		} catch (Throwable e) {
			// failures reach the caller unchanged
			throw rethrow(e);
		}

		return bResult;
	}

	/**
	 * Generic casts are not checked at run time, so any Throwable, checked ones included, escapes
	 * unwrapped and undeclared; the return type only lets a caller write throw.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
