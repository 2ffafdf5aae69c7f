/*
 * The click opens the hosting RenderScreen's save-as flow with both flags false; the view's
 * context must be a RenderScreen or the cast throws.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.DialogInterface;

final class RenderView$45 implements DialogInterface.OnClickListener {
	final RenderView renderView;

	RenderView$45(RenderView paramRenderView) {
		this.renderView = paramRenderView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		((RenderScreen) this.renderView.context).showSaveAs(false, false);
	}
}
