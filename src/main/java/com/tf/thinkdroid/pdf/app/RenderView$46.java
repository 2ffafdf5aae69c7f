/*
 * A selection callback that creates an annotation of type 7, labelled with the localized text box
 * string, once a selection is made.
 */
package com.tf.thinkdroid.pdf.app;

final class RenderView$46 implements SelectionCallback {
	final RenderView renderView;

	RenderView$46(RenderView paramRenderView) {
		this.renderView = paramRenderView;
	}

	@Override
	public final void onSelected() {
		this.renderView.createAnnotation(7, this.renderView.getResources()
				.getString(R.string.tfp_misc_text_box), null);
	}
}
