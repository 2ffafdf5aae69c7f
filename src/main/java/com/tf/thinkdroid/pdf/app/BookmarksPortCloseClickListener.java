/*
 * A click hides the bookmarks, the same action as the land pane's close button.
 */
package com.tf.thinkdroid.pdf.app;

import android.view.View;

/** The close button of the port bookmarks pane: hides the bookmarks. */
final class BookmarksPortCloseClickListener implements View.OnClickListener {
	private final RenderScreen screen;

	BookmarksPortCloseClickListener(RenderScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.hideBookmarks();
	}
}
