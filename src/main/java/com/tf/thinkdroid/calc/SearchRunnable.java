/*
 * Search body run on a background thread by CalcSearchController. With useSelection it searches
 * the whole book; otherwise it searches the sheet, using searchSheet after a previous hit and
 * searchInSheet otherwise. It then posts the match flag to the UI thread.
 */
package com.tf.thinkdroid.calc;

final class SearchRunnable implements Runnable {
	private final CalcSearchController search;

	SearchRunnable(CalcSearchController find) {
		this.search = find;
	}

	@Override
	public void run() {
		if (search.useSelection) {
			final boolean hasResult = search.searchBook(search.keyword);
			search.postResult(hasResult);
			// Only the book-wide branch turns the highlight on here; the sheet branch leaves that
			// to the UI-thread result handler.
			search.setHighlight(true);
		} else {
			final boolean hasResult = search.found ? search.searchSheet(search.keyword) : search.searchInSheet(search.keyword);
			search.postResult(hasResult);
		}
	}
}
