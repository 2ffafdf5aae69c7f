/*
 * When the dialog is cancelled, for example with the Back key, this shows the render view's popup
 * menu again.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.DialogInterface;

final class RenderView$37 implements DialogInterface.OnCancelListener {
	final RenderView renderView;

	RenderView$37(RenderView paramRenderView) {
		this.renderView = paramRenderView;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		this.renderView.showPopupMenu();
	}
}
