/*
 * Turns the text entered in the note dialog into an annotation of type 1, titled with the
 * localized sticky-note label.
 */
package com.tf.thinkdroid.pdf.app;

final class RenderView$38 implements NoteListener {
	final RenderView renderView;

	RenderView$38(RenderView paramRenderView) {
		this.renderView = paramRenderView;
	}

	@Override
	public final void onNoteEntered(String note) {
		this.renderView.createAnnotation(1, this.renderView.resources
				.getString(R.string.tfp_misc_sticky_note), note);
	}
}
