/*
 * Lists search hits from the SearchManager's results vector as reusable SearchView rows,
 * highlighting the keyword inside each snippet and marking the current match with a selected
 * background.
 */
package com.tf.thinkdroid.pdf.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

final class SearchResultAdapter extends BaseAdapter {

	final SearchManager manager;

	public SearchResultAdapter(SearchManager manager) {
		this.manager = manager;
	}

	public final int getCount() {
		return manager.results.size();
	}

	public final Object getItem(int position) {
		// Returns the position itself rather than the SearchResult.
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View v, ViewGroup parent) {
		SearchResult result = (SearchResult) manager.results.elementAt(position);

		String title = UiUtils.replaceString(
				parent.getContext().getString(R.string.tfp_misc_page_num),
				"%1", Integer.toString(result.pageNumber));
		String snippet = result.snippet;
		int start = result.startOffset;
		// The highlight spans the keyword length but never more characters than the snippet holds:
		// keyword "cat" at start 10 gives 10 to 13.
		int end = start + Math.min(result.keyword.length(), snippet.length());

		SearchManager.SearchView view;
		// A recycled row is updated in place instead of building a new view.
		if (v == null) {
			view = manager. new SearchView(parent.getContext(), title, snippet,
					start, end);
		} else {
			view = (SearchManager.SearchView) v;
			view.setTitle(title);
			view.setDesc(snippet, start, end);
		}

		if (position == SearchManager.instance.currentMatch) {
			view.setBackgroundDrawable(parent.getContext().getResources()
					.getDrawable(R.drawable.tfp_list_selected_background));
		} else {
			view.setBackgroundResource(0);
		}
		return view;
	}

}
