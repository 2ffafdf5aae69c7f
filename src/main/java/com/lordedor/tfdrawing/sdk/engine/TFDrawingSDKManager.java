/*
 * Wraps a native drawing library loaded once when the class initializes. initializeData runs the
 * native setup and then enables shape recognition through the flag manager. The recognizeShape
 * methods classify arrays of points, and finishData frees the native data.
 */
package com.lordedor.tfdrawing.sdk.engine;

import com.tf.common.util.NativeLibraryLoader;
import com.tf.thinkdroid.recognize.shape.ShapeAttributes;

public class TFDrawingSDKManager {

	// Loads the native drawing library backing the methods below.
	static {
		try {
			NativeLibraryLoader.loadVersionedLibrary("TFDrawingSDK", true);
		} catch (UnsatisfiedLinkError e) {
			// If loading fails, only the trace is printed, so later calls to these native methods
			// throw UnsatisfiedLinkError.
			e.printStackTrace();
		}
	}

	public static native void initData();
 
	public static native void enableShapeRecognition(boolean enable);

	public static native boolean isShapeRecognitionEnabled();
	
	public static native int recognizeShape(Object[] points, int countPerArrayIndex);

	public static native ShapeAttributes recognizeShape2(Object[] points, int countPerArrayIndex);
	
	public static native void freeData();
 
	public static void initializeData () {
		initData();
		// Recognition is switched on only after initData has run.
		TFDrawingFlagManager.initialize();
	}
	
	public static void finishData() {
		freeData();
	}
	
}
