package com.tf.thinkdroid.common.widget;

import android.os.SystemClock;

/**
 * thumb fade task. fade duration is 150ms; the scroller posts it 1500ms
 * after the last update to start hiding the thumb.
 */
public final class ThumbFadeTask implements Runnable {
	// scrollbar fade details
	long fadeDuration;
	long fadeStartTime;
	boolean fading;

	final FastScroller scroller;
	
	public ThumbFadeTask(FastScroller scroller) {
		this.scroller = scroller;
	}
	
	/**
	 * returns current fade alpha. 255 means opaque and 0 means transparent.
	 */
	final int getAlpha() {
		int alpha = 255;
		
		// fade linearly over the duration
		if (fading) {
			long now = SystemClock.uptimeMillis();
			
			if (now > fadeStartTime + fadeDuration) {
				alpha = 0;
			} else {
				// Linear fade: 75ms into a 150ms fade gives 255 - 127 = 128.
				alpha = (int) (255 - 255 * (now - fadeStartTime) / fadeDuration);
			}
		}
		
		return alpha;
	}
	
	@Override
	public void run() {
		// The first run starts the fade; later runs only continue or end it.
		if (!this.fading) {
			// start to fading
			fadeDuration = 150;
			fadeStartTime = SystemClock.uptimeMillis();
			this.fading = true;
			
			scroller.view.invalidate();
		}
		
		// Invalidates only the right edge strip, whatever side the thumb is on.
		if (getAlpha() > 0) {
			int y = scroller.thumbPosition;
			int viewWidth = scroller.view.getWidth();
			// just invalidate thumb area
			scroller.view.invalidate(viewWidth - scroller.thumbWidth, y, viewWidth, y + scroller.thumbHeight);
		} else {
			// finished to fading, just hide thumb
			this.fading = false;
			scroller.hideThumb();
		}
	}
}
