/*
 * Works from the view's current page and ignores the click when there is no earlier page.
 */
package com.tf.thinkdroid.pdf.app;

import android.view.View;

/** RenderScreen's left arrow button: shows the previous page. */
final class LeftButtonClickListener implements View.OnClickListener {
	private final RenderScreen screen;

	LeftButtonClickListener(RenderScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		RenderView view = screen.renderView;
		int page = view.docState.currentPage - 1;
		// On page 1 the target is 0, which fails the lower bound, so nothing happens.
		if (page >= 1 && page <= view.getNumPages()) {
			view.gotoPage(page, null, false, true);
		}
	}
}
