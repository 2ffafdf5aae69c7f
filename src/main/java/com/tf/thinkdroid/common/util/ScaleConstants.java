/*
 * Final PictureCell subclass defining 95% and 90% scaled copies of the inherited baseSize.
 */
package com.tf.thinkdroid.common.util;

public final class ScaleConstants extends PictureCell {

	protected final static double scaled95 = baseSize * 0.95;
	protected final static double scaled90 = baseSize * 0.9;

	private static double scale = 0.0;
	private static ThreadLocal threadValue = new ThreadLocal();
}
