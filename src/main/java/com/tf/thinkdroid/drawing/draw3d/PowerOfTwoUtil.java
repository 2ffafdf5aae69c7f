/*
 * Power-of-two tests and rounding, capped by a limit, used to size bitmaps before they become
 * textures.
 */
package com.tf.thinkdroid.drawing.draw3d;

public final class PowerOfTwoUtil {
	static boolean isPowerOfTwo(int value, int limit) {
		boolean result = false;
		for (int i = 1; i < limit; i <<= 1) {
			if (value == i) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * For example, 300 with limit 4096 gives 512. A value above the limit gives the largest power
	 * not exceeding it.
	 */
	static int roundUpPowerOfTwo(int value, int limit) {
		int n = 0;
		for (int i = 1; i <= limit; i <<= 1) {
			if (i >= value) {
				n = i;
				break;
			}
			n = i;
		}
		return n;
	}

}
