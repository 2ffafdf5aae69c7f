/*
 * Listener that reacts only to a submitted query, never to typing.
 */
package com.tf.thinkdroid.pdf.app;

import android.view.MenuItem;
import android.widget.SearchView;

/**
 * The search field of RenderScreen's action bar: submitting a query shows the previous/next
 * items and goes to the query's first (or next) match.
 */
final class SearchQueryListener implements SearchView.OnQueryTextListener {
	private final RenderScreen screen;
	private final MenuItem prevItem;
	private final MenuItem nextItem;

	SearchQueryListener(RenderScreen screen, MenuItem prevItem, MenuItem nextItem) {
		this.screen = screen;
		this.prevItem = prevItem;
		this.nextItem = nextItem;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		prevItem.setVisible(true);
		nextItem.setVisible(true);
		// Returning true marks the submit as handled, so SearchView does not start its default
		// search action.
		RenderScreen.searchNextMatch(screen);
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Returning false leaves each keystroke to SearchView's default handling; no search runs
		// while typing.
		return false;
	}
}
