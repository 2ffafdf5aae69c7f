/*
 * The negative button of the read-only file alert closes the document without saving, passing on
 * the parent's closeMode.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.DialogInterface;

final class RenderView$53$2 implements DialogInterface.OnClickListener {
	final RenderView$53 parent;

	RenderView$53$2(RenderView$53 paramRenderView$53) {
		this.parent = paramRenderView$53;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.parent.renderView.closeDoc(this.parent.closeMode);
	}
}
