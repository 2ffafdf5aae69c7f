/*
 * When the dialog is dismissed, this brings back the render view's popup menu, but only while the
 * current tool is still active.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.DialogInterface;

final class RenderView$32 implements DialogInterface.OnDismissListener {
	final RenderView renderView;

	RenderView$32(RenderView paramRenderView) {
		this.renderView = paramRenderView;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (this.renderView.currentTool.isActive())
			this.renderView.showPopupMenu();
	}
}
