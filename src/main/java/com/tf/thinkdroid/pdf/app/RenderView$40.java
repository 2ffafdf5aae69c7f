/*
 * Cancelling the dialog, for example with the Back key, resets the render view's mode with the
 * flag set to true.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.DialogInterface;

final class RenderView$40 implements DialogInterface.OnCancelListener {
	final RenderView renderView;

	RenderView$40(RenderView paramRenderView) {
		this.renderView = paramRenderView;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		this.renderView.resetMode(true);
	}
}
