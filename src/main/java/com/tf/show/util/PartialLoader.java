/*
 * Forwards slide-range load requests to one static callback and times each call. load is
 * synchronized, so two loads never overlap. It returns false when no callback is set.
 */
package com.tf.show.util;

import com.tf.base.measure.TimeMeasure;

public final class PartialLoader {
	static PartialLoadCallback sCallback;

	private static TimeMeasure sLoadTimer = TimeMeasure
			.create("PartialLoader.load()");

	public static void setCallback(PartialLoadCallback callback) {
		sCallback = callback;
	}

	public static synchronized boolean load(int startSlideIndex, int endSlideIndex) {
		if (sCallback != null) {
			if (sLoadTimer != null) {
				sLoadTimer.start();
			}

			boolean loaded = sCallback.loadRange(startSlideIndex,
					endSlideIndex);

			if (sLoadTimer != null) {
				sLoadTimer.stop();
			}

			return loaded;
		} else {
			return false;
		}
	}
}
