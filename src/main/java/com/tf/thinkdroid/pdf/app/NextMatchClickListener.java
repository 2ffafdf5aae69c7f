/*
 * Forwards the click to the static search method and reports the item as handled.
 */
package com.tf.thinkdroid.pdf.app;

import android.view.MenuItem;

/** The search bar's "next" item: goes to the next match (RenderScreen.searchNextMatch). */
final class NextMatchClickListener implements MenuItem.OnMenuItemClickListener {
	/**
	 * The screen whose search the item drives.
	 */
	private final RenderScreen screen;

	NextMatchClickListener(RenderScreen screen) {
		this.screen = screen;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		RenderScreen.searchNextMatch(screen);
		return true;
	}
}
