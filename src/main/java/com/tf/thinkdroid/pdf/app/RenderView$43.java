/*
 * A selection callback that creates an annotation of type 10, labelled with the localized line
 * string, once a selection is made.
 */
package com.tf.thinkdroid.pdf.app;

final class RenderView$43 implements SelectionCallback {
	final RenderView renderView;

	RenderView$43(RenderView paramRenderView) {
		this.renderView = paramRenderView;
	}

	@Override
	public final void onSelected() {
		this.renderView.createAnnotation(
				10,
				this.renderView.getResources().getString(R.string.tfp_misc_line),
				null);
	}
}
