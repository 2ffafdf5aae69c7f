/*
 * A selection callback that creates an annotation of type 13, labelled with the localized oval
 * string, once a selection is made.
 */
package com.tf.thinkdroid.pdf.app;

final class RenderView$42 implements SelectionCallback {
	final RenderView renderView;

	RenderView$42(RenderView paramRenderView) {
		this.renderView = paramRenderView;
	}

	@Override
	public final void onSelected() {
		this.renderView.createAnnotation(
				13,
				this.renderView.getResources().getString(R.string.tfp_misc_oval),
				null);
	}
}
