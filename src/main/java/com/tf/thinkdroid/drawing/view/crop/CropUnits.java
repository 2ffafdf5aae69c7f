package com.tf.thinkdroid.drawing.view.crop;

import com.tf.common.awt.AwtToolkit;

public final class CropUnits {
	private static float displayDensity = AwtToolkit.getValue();

	/**
	 * Converts a value given in 1/1440 inch to pixels; units and flags are not used.
	 */
	public static float toPixels(int units, float value, int flags) {
		// 1440 units make an inch. For example, 720 at density 160 gives 80 pixels.
		return value / 1440.0F * displayDensity;
	}
}
