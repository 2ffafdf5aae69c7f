/*
 * A click hides the bookmarks, the same action as the port pane's close button.
 */
package com.tf.thinkdroid.pdf.app;

import android.view.View;

/** The close button of the land bookmarks pane: hides the bookmarks. */
final class BookmarksLandCloseClickListener implements View.OnClickListener {
	private final RenderScreen screen;

	BookmarksLandCloseClickListener(RenderScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.hideBookmarks();
	}
}
