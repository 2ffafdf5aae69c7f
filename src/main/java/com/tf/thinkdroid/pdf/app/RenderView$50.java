/*
 * A posted runnable that invalidates the render view, which schedules a redraw on its thread.
 */
package com.tf.thinkdroid.pdf.app;

final class RenderView$50 implements Runnable {
	final RenderView renderView;

	RenderView$50(RenderView paramRenderView) {
		this.renderView = paramRenderView;
	}

	@Override
	public final void run() {
		renderView.invalidate();
	}
}
