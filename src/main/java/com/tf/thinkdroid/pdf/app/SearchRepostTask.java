/*
 * Passes the stored keyword to setQuery with submit set to true, which calls the view's query
 * listener. A null or empty keyword does nothing.
 */
package com.tf.thinkdroid.pdf.app;

/** Submits the last search keyword again after the layout changed (its results were reset). */
final class SearchRepostTask implements Runnable {
	private final RenderScreen screen;

	SearchRepostTask(RenderScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		if (screen.searchKeyword != null && screen.searchKeyword.length() > 0) {
			screen.searchView.setQuery(screen.searchKeyword, true);
		}
	}
}
