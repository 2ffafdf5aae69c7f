/*
 * The positive button of the read-only file alert opens save-as with the first flag true and the
 * parent's closeMode.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.DialogInterface;

final class RenderView$53$1 implements DialogInterface.OnClickListener {
	final RenderView$53 parent;

	RenderView$53$1(RenderView$53 paramRenderView$53) {
		this.parent = paramRenderView$53;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		((RenderScreen) this.parent.renderView.context)
				.showSaveAs(true, this.parent.closeMode);
	}
}
