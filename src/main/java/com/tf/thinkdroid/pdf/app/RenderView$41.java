/*
 * A selection callback that creates an annotation of type 12, labelled with the localized
 * rectangle string, once a selection is made.
 */
package com.tf.thinkdroid.pdf.app;

final class RenderView$41 implements SelectionCallback {
	final RenderView renderView;

	RenderView$41(RenderView paramRenderView) {
		this.renderView = paramRenderView;
	}

	@Override
	public final void onSelected() {
		this.renderView.createAnnotation(
				12,
				this.renderView.getResources().getString(R.string.tfp_misc_rectangle),
				null);
	}
}
