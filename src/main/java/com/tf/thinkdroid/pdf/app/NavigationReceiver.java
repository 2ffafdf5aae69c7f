/*
 * Scrolls the open document's view to the page the broadcast names, once a view with a render
 * state exists.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives com.tf.intent.action.ACTION_NAVIGATION_RECEIVED while a document is open: the
 * intent's "page" extra (1-based) names the page to show.
 */
final class NavigationReceiver extends BroadcastReceiver {
	private final RenderScreen screen;

	NavigationReceiver(RenderScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		RenderView view = screen.renderView;
		// -1 stands in for a missing extra and always fails the range check below.
		int page = intent.getIntExtra("page", -1);
		// Out-of-range pages and broadcasts that arrive before the document is rendered are
		// ignored.
		if (view != null && view.getRenderState() != null && page >= 1 && page <= view.getNumPages()) {
			view.scrollToPage(page, true);
		}
	}
}
