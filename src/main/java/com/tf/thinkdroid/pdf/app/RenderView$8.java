/*
 * Runnable that asks the screen's window decor view for a fresh layout pass; the view's context
 * must be a RenderScreen.
 */
package com.tf.thinkdroid.pdf.app;

final class RenderView$8 implements Runnable {
    final RenderView renderView;

	RenderView$8(RenderView renderview) {
		this.renderView = renderview;
	}

	public final void run() {
		((RenderScreen) renderView.context).getWindow().getDecorView().requestLayout();
	}
}
