/*
 * Whenever the dialog is dismissed, whether by a button, by cancelling or from code, this forwards
 * the event to the render view's sticky-note dialog dismissal.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.DialogInterface;

final class RenderView$39 implements DialogInterface.OnDismissListener {
	final RenderView renderView;

	RenderView$39(RenderView paramRenderView) {
		this.renderView = paramRenderView;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		this.renderView.dismissAddStickyNoteAnnotationDialog();
	}
}
