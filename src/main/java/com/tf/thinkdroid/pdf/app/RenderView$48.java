/*
 * A dialog button listener whose only effect is to show the render view's popup menu again when
 * the button is clicked.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.DialogInterface;

final class RenderView$48 implements DialogInterface.OnClickListener {
	final RenderView renderView;

	RenderView$48(RenderView paramRenderView) {
		this.renderView = paramRenderView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.renderView.showPopupMenu();
	}
}
