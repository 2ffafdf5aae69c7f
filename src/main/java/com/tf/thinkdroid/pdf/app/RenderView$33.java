/*
 * A key listener that lets the Enter key confirm an AlertDialog by clicking its positive button.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

final class RenderView$33 implements View.OnKeyListener {
	final RenderView renderView;
	final AlertDialog dialog;

	RenderView$33(RenderView paramRenderView, AlertDialog paramAlertDialog) {
		this.renderView = paramRenderView;
		this.dialog = paramAlertDialog;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		// Only the key-up of Enter is handled; key-down returns false and is left to the view, so
		// one press clicks once.
		if ((event.getAction() == KeyEvent.ACTION_UP)
				&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
			Button okButton = this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
			if (okButton != null) {
				okButton.performClick();
			}
			// The event is consumed even when the dialog has no positive button.
			return true;
		}
		return false;
	}
}
