/*
 * Clears the SearchView text without submitting it, so no search runs. It also empties the
 * screen's searchKeyword, which keeps SearchRepostTask from sending the old query again.
 */
package com.tf.thinkdroid.pdf.app;

import android.view.View;

/** The clear button of the search field: empties the query and drops the results. */
final class SearchCloseClickListener implements View.OnClickListener {
	private final RenderScreen screen;

	SearchCloseClickListener(RenderScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.searchView.setQuery("", false);
		screen.searchKeyword = "";
		SearchManager.getInstance().reset(true);
	}
}
