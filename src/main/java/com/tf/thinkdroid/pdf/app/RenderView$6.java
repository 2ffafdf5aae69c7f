/*
 * Runnable that makes the render view show its zoom toast.
 */
package com.tf.thinkdroid.pdf.app;

final class RenderView$6 implements Runnable {
    final RenderView renderView;

	RenderView$6(RenderView renderview) {
		this.renderView = renderview;
	}

	public final void run() {
		renderView.showZoomToast();
	}
}
