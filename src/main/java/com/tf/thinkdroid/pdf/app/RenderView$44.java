/*
 * A selection callback that creates an annotation of type 11 on selection; like type 10, it uses
 * the localized line string as its label.
 */
package com.tf.thinkdroid.pdf.app;

final class RenderView$44 implements SelectionCallback {
	final RenderView renderView;

	RenderView$44(RenderView paramRenderView) {
		this.renderView = paramRenderView;
	}

	@Override
	public final void onSelected() {
		this.renderView.createAnnotation(
				11,
				this.renderView.getResources().getString(R.string.tfp_misc_line),
				null);
	}
}
