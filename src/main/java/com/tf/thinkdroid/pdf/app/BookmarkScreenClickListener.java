/*
 * Handles taps on a bookmark row's expander for the bookmarks screen: collapsed items with a
 * PdfRef first field get their children loaded, expanded items get collapsed.
 */
package com.tf.thinkdroid.pdf.app;

import android.view.View;

import com.tf.thinkdroid.pdf.pdf.PdfRef;

final class BookmarkScreenClickListener implements View.OnClickListener {
  final BookmarkScreenAdapter adapter;
  final BookmarkScreenItem item;

  BookmarkScreenClickListener(final BookmarkScreenAdapter adapter, final BookmarkScreenItem item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public final void onClick(View view) {
    if (!item.expanded) {
      if (item.node.first instanceof PdfRef) {
        adapter.screen.loadBookmarks(item);
      }
    } else if (item.expanded) {
      adapter.screen.collapseItem(item);
    }
  }
}
