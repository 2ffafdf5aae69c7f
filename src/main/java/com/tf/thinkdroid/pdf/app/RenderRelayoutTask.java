/*
 * Runnable that calls RenderView.updateLayout on the screen's view. It does nothing while the view
 * is null or has no RenderState yet.
 */
package com.tf.thinkdroid.pdf.app;

/** Lays the pages out again for the new view size after a configuration change. */
final class RenderRelayoutTask implements Runnable {
	private final RenderScreen screen;

	RenderRelayoutTask(RenderScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		if (screen.renderView != null && screen.renderView.getRenderState() != null) {
			screen.renderView.updateLayout();
		}
	}
}
