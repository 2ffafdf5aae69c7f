/*
 * A dialog click listener that does nothing, so the button it is attached to only closes the
 * dialog.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.DialogInterface;

final class RenderView$31 implements DialogInterface.OnClickListener {
	final RenderView renderView;

	RenderView$31(RenderView paramRenderView) {
		this.renderView = paramRenderView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
