/*
 * Handles taps on a bookmark row's expander: a collapsed item whose node's first field is a PdfRef
 * asks the fragment to load its children, and an expanded item asks it to collapse.
 */
package com.tf.thinkdroid.pdf.app;

import android.view.View;

import com.tf.thinkdroid.pdf.pdf.PdfRef;

final class BookmarkFragmentClickListener implements View.OnClickListener {
  final BookmarkFragmentAdapter adapter;
  final BookmarkFragmentItem item;

  BookmarkFragmentClickListener(final BookmarkFragmentAdapter adapter, final BookmarkFragmentItem item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public final void onClick(View view) {
    if (!item.expanded) {
      if (item.node.first instanceof PdfRef) {
        adapter.fragment.loadBookmarks(item);
      }
    } else if (item.expanded) {
      adapter.fragment.collapseItem(item);
    }
  }
}
