/*
 * Click handler that sends the view to the page after currentPage through gotoPage. On the last
 * page the target exceeds getNumPages, so the click does nothing.
 */
package com.tf.thinkdroid.pdf.app;

import android.view.View;

/** RenderScreen's right arrow button: shows the next page. */
final class RightButtonClickListener implements View.OnClickListener {
	private final RenderScreen screen;

	RightButtonClickListener(RenderScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		RenderView view = screen.renderView;
		int page = view.docState.currentPage + 1;
		if (page >= 1 && page <= view.getNumPages()) {
			view.gotoPage(page, null, false, true);
		}
	}
}
