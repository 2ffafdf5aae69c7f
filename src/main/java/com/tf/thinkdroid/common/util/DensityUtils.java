/*
 * Converts dp to pixels against the 160-dpi baseline, e.g. 10 dp at an averageDpi of 240 gives 15
 * px.
 */
package com.tf.thinkdroid.common.util;

import com.tf.thinkdroid.common.app.DisplayConfig;

public final class DensityUtils {
	public static float dpToPx(float dp) {
		return DisplayConfig.averageDpi / 160f * dp;
	}
}
