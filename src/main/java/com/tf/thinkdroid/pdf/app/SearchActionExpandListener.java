/*
 * Ties the action bar's search item to the active flag of the SearchManager singleton.
 */
package com.tf.thinkdroid.pdf.app;

import android.view.MenuItem;

/**
 * The search item of RenderScreen's action bar: expanding it starts search; collapsing it ends
 * search and shows again the items hidden while searching.
 */
final class SearchActionExpandListener implements MenuItem.OnActionExpandListener {
	private final RenderScreen screen;

	SearchActionExpandListener(RenderScreen screen) {
		this.screen = screen;
	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		SearchManager.getInstance().setSearchActive(true);
		return true;
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		SearchManager manager = SearchManager.getInstance();
		// Results are reset before search is marked inactive, and then the hidden items come back.
		// Returning true in both callbacks lets the item expand and collapse.
		manager.reset(true);
		manager.setSearchActive(false);
		RenderScreen.restoreHiddenMenuItems(screen);
		return true;
	}
}
