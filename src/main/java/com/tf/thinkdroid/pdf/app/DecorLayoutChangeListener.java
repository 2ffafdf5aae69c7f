/*
 * Registered on the decor view, it relays size changes only.
 */
package com.tf.thinkdroid.pdf.app;

import android.view.View;

/** When the window's decor view changes size, lays RenderScreen's galleries and bars out again. */
final class DecorLayoutChangeListener implements View.OnLayoutChangeListener {
	private final RenderScreen screen;

	DecorLayoutChangeListener(RenderScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
			int oldRight, int oldBottom) {
		// A move that keeps the same width and height does not trigger a relayout.
		if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
			screen.updateDecorations2(false);
		}
	}
}
