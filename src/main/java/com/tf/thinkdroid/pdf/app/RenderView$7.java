/*
 * Runnable that opens the stored screen's options menu when it runs, so the call can be posted for
 * later.
 */
package com.tf.thinkdroid.pdf.app;

final class RenderView$7 implements Runnable {
    final RenderView renderView;
    final RenderScreen screen;

	RenderView$7(RenderView renderview, RenderScreen renderscreen) {
		this.renderView = renderview;
		screen = renderscreen;
	}

	public final void run() {
		screen.openOptionsMenu();
	}
}
