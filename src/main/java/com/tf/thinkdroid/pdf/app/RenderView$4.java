/*
 * A Runnable that opens a URI string in whatever activity handles ACTION_VIEW for it.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.Intent;
import android.net.Uri;

final class RenderView$4 implements Runnable {
	final RenderView renderView;
	final String uriString;

	RenderView$4(RenderView paramRenderView, String uriString) {
		this.renderView = paramRenderView;
		this.uriString = uriString;
	}

	@Override
	public final void run() {
		// Failures such as ActivityNotFoundException are swallowed, so an unhandled URI does
		// nothing.
		try {
			Intent localIntent = new Intent("android.intent.action.VIEW", 
					Uri.parse(this.uriString));
			this.renderView.context.startActivity(localIntent);
		} catch (Exception localException) {
		}
	}
}
