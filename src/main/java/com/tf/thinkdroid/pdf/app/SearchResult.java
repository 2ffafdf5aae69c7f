/*
 * Holds one search hit: the keyword, the page number, an index, and a text snippet in which the
 * match starts at startOffset.
 */
package com.tf.thinkdroid.pdf.app;

public final class SearchResult {
	final SearchManager manager;
	String keyword;
	int pageNumber;
	int index;

	String snippet;
	int startOffset;

	SearchResult(SearchManager manager, String keyword, int pageNumber, int index, String snippet, int startOffset) {
		this.manager = manager;
		this.keyword = keyword;
		this.pageNumber = pageNumber;
		this.index = index;
		this.snippet = snippet;
		this.startOffset = startOffset;
	}
}
