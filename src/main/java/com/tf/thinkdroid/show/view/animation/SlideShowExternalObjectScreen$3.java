/*
 * Runnable that asks the owning screen for a new layout pass after its children's margins change.
 */
package com.tf.thinkdroid.show.view.animation;

final class SlideShowExternalObjectScreen$3 implements Runnable {
	final SlideShowExternalObjectScreen screen;

	SlideShowExternalObjectScreen$3(SlideShowExternalObjectScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		this.screen.requestLayout();
	}
}
