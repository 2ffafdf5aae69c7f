/*
 * Runnable that fades the fast-scroll thumb. Its first run starts a 150 ms fade, and every run
 * while alpha stays above zero invalidates the thumb strip at the view's right edge.
 */
package com.tf.thinkdroid.pdf.app;

import android.os.SystemClock;

public final class ScrollbarFader implements Runnable {
	
	final FastScroller owner;
	
	public ScrollbarFader(FastScroller fastScroller) {
		super();
		owner = fastScroller;
	}

	/** The fading. */
	boolean fading;

	/** The duration. */
	long duration;

	/** The start time. */
	long startTime;

	final int getAlpha() {
		if (!fading) {
			return 255;
		} else {
			long now = SystemClock.uptimeMillis();
			if (now > startTime + duration) {
				return 0;
			}
			// Linear ramp from 255 down to 0. For example, 75 ms into the fade gives 255 -
			// 19125/150 = 128.
			int alpha = (int) (255 - (255 * (now - startTime) / duration));
			return alpha;
		}
	}

	@Override
	public final void run() {
		if (!fading) {
			duration = 150;
			startTime = SystemClock.uptimeMillis();
			fading = true;
			owner.mView.invalidate();
		}

		if (getAlpha() > 0) {
			final int top = owner.thumbTop;
			final int width = owner.mView.getWidth();

			owner.mView.invalidate(width - owner.mThumbWidth, top, width, top + owner.mThumbHeight);
		} else {
			// Clearing the flag lets the next run start a fresh fade.
			fading = false;
		}
	}
}
