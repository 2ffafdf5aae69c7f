package com.syveza.rasterizer;

import android.graphics.Bitmap;
import android.os.Build;

public class SkiaUtils {
	/**
	 * Stays false if loading fails; modifyBitmap then returns false without calling native code.
	 */
	private static boolean libraryOK = false;

	static {
		try {
			System.loadLibrary("swi_skiaModifier");
			libraryOK = true; // If loading fails, an exception will be thrown
								// and this flag will remain false
		} catch (Throwable t) {
			// Catching Throwable also covers UnsatisfiedLinkError, so class initialization
			// survives a missing library.
			t.printStackTrace();
		}
	}

	private static native boolean jniModifyBitmap(Object nbmp);

	private SkiaUtils() {
		// This prevents someone from creating an instance of this class.
	}

	/**
	 * Modify a Bitmap
	 * 
	 * @param bmp
	 *            Bitmap to update
	 * @return Whether the update was successful
	 */
	public static boolean modifyBitmap(Bitmap bmp) {
		// The native patch is only attempted on Android 4.3
		if (libraryOK == true
				&& Build.VERSION.RELEASE.compareTo("4.3") == 0)
			return jniModifyBitmap(bmp);
		// Reached when the library did not load or the release string is not exactly "4.3";
		// "4.3.1" ends up here as well.
		return false;
	}

	/**
	 * Cached probe result; UNKNOWN until the first call to canApplyJNIPatchToBitmap.
	 */
	private static canPatch tested = canPatch.UNKNOWN;

	/**
	 * Function to return whether this platform/version of Android supports the
	 * JNI modifications
	 * 
	 * @return Whether this is supported
	 */
	public static boolean canApplyJNIPatchToBitmap() {
		// Probe once with a test bitmap and cache the result
		if (tested == canPatch.UNKNOWN) {
			// The probe bitmap is 100 x 100 ARGB_8888, 40,000 bytes of pixels.
			if (modifyBitmap(Bitmap.createBitmap(100, 100,
					Bitmap.Config.ARGB_8888))) {
				tested = canPatch.OK;
			} else {
				tested = canPatch.FAIL;
			}
		}
		return tested == canPatch.OK;
	}

	enum canPatch {
		UNKNOWN, OK, FAIL
	}
}
