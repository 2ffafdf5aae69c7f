/*
 * Forwards the click to the static search method and reports the item as handled.
 */
package com.tf.thinkdroid.pdf.app;

import android.view.MenuItem;

/** The search bar's "previous" item: goes to the previous match (RenderScreen.searchPreviousMatch). */
final class PrevMatchClickListener implements MenuItem.OnMenuItemClickListener {
	/**
	 * The screen whose search the item drives, passed to the static method.
	 */
	private final RenderScreen screen;

	PrevMatchClickListener(RenderScreen screen) {
		this.screen = screen;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		RenderScreen.searchPreviousMatch(screen);
		return true;
	}
}
