package com.tf.thinkdroid.calc;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CalcBook;
import com.tf.spreadsheet.doc.Selection2;
import com.tf.thinkdroid.calc.util.CalcUtil;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.calc.viewer.R;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.common.widget.FinderHook;
import com.tf.thinkdroid.common.widget.OnCheckedChangeListener;
import com.tf.thinkdroid.common.widget.OnCloseListener;
import com.tf.thinkdroid.common.widget.OnKeywordChangeListener;
import com.tf.thinkdroid.common.widget.OnNextListener;
import com.tf.thinkdroid.common.widget.OnSubmitListener;

/**
 * SearchController supports Find.
 */
public final class CalcSearchController implements
							OnCloseListener,
							FinderHook,
							OnSubmitListener,
							OnKeywordChangeListener,
							OnNextListener,
							OnCheckedChangeListener,
							Runnable {
	/**
	 * Runs each search on a worker thread and shows the result on the UI thread through run().
	 */
	protected CalcViewerActivity activity;
	
	protected String keyword;
	private Thread searchThread;
	protected boolean useSelection = false;
	protected boolean matchCase;
	protected boolean wholeWord;
	
	/** Determines if "found" matches or it is reset. */
	protected boolean found;
	protected boolean cancelled;
	/** Result of the last search, handled on the UI thread. */
	protected boolean matched;

	protected byte mode;
	
	protected CalcSearchController(final CalcViewerActivity activity) {
		this.activity = activity;
		this.mode = 1;
	}
	
	/** Sets the searching mode; sheet or book. */
	public final void setUseSelection(boolean useSelection) {
		// Always sets true whatever the argument, so searches always cover the whole book.
		this.useSelection = true;
	}

	/** KeywordChangeListener method */
	@Override
	public final void onKeywordChange(final CharSequence keyword) {
		// An empty keyword becomes null, which makes onNext do nothing.
		this.keyword = (keyword.length() > 0) ? keyword.toString() : null;
	}

	@Override
	public final void onReplaceKeywordChange(final CharSequence keyword){
		//replace keyword change listener method.
	}
	/** SubmitListener method */
	@Override
	public final void onSubmit() {
		CalcViewerActivity.doNothing();
	}
	
	/** NextListener method */
	@Override
	public final void onNext() {
		// Only one search at a time: searchThread is cleared in run() when the result has been
		// shown.
		if (keyword == null || searchThread != null) {
			return;
		}
		
		cancelled = false;

		searchThread = new Thread(new SearchRunnable(this));
		searchThread.start();
	}

	/** Shows the search result. */
	@Override
	public final void run() {
		// After onClose the result is dropped, and searchThread is cleared on this path too.
		if (cancelled) {
			searchThread = null;
			return;
		}
		if (matched) {
			final BookView bookView = activity.getCurrentBookView();
			final Selection2 selection = bookView.sheet.getSelection();
			bookView.setShapeTrackerTarget(null);
			bookView.scrollToPosition(selection.activeRow(), selection.activeCol(), false);
			found = true;
			// Event name is spelled "selction" as listeners expect it; keep it unchanged.
			final CVMutableEvent event = CVMutableEvent.obtain(activity, "selction", null, null);
			activity.propertyChange(event);
			setHighlight(true);
		} else {
			found = false;
			setHighlight(false);
			activity.showToast(activity.getString(R.string.msg_no_matches), false);
		}
		searchThread = null;
	}

	/**
	 * Called from the worker; the result is read by run() on the UI thread.
	 */
	final void postResult(boolean matched) {
		this.matched = matched;
		activity.runOnUiThread(this);
	}

	/** close event method */
	@Override
	public final void onClose() {
		cancelled = true;
		found = false;
		activity.getCurrentBookView().requestFocus();
	}

	protected final void setHighlight(final boolean highlighted) {
		activity.getCurrentBookView().setCellSelectionVisible(highlighted);
	}

	public final void resetFound() {
		found = false;
	}
	
	/**
	 * Searches a result if there is a previous result.
	 * @return true if a result is found in an active sheet.
	 */
	protected final boolean searchInSheet(final String keyword) {
		final BookView bookView = activity.getCurrentBookView();
		// Refreshes the active cell before searching on from it.
		bookView.sheet.refreshCell(bookView.sheet.getSelection().activeRow(), bookView.sheet.getSelection().activeCol());
		final boolean found = searchSheet(keyword);
		return found;
	}
	/**
	 * Search through a sheet.
	 * @return true if found a result.
	 */
	protected final boolean searchSheet(final String keyword) {
		final CVSheet sheet = activity.getCurrentBookView().sheet;
		final int endRow = CalcUtil.getLargerSheetExtent(sheet);
		final int endCol = CalcUtil.getLargerSheetSpan(sheet);
		final boolean found = sheet.findNext(true, mode, matchCase, wholeWord, keyword, endRow, endCol);

		return found;
	}
	protected final boolean searchBook(final String keyword) {
		final CalcBook book = activity.getDocument();
		final int startSheet = book.getActiveSheetIndex();

		boolean found = false;
		// The scan always starts at sheet 0, not at the active sheet.
		for (int i = 0; i < book.getSheetCount(); i++) {
			final CVSheet sheet = book.getSheetByIndex(i);
			final int endRow = CalcUtil.getLargerSheetExtent(sheet);
			final int endCol = CalcUtil.getLargerSheetSpan(sheet);
			if (!sheet.findNext(true, mode, matchCase, wholeWord, keyword, endRow, endCol)) {
				continue;
			}

			activity.getCurrentBookView().cellSelectionVisible = true;
			// A match on another sheet scrolls to it and switches sheets but returns false, so no
			// "found" highlight is shown for it.
			if (startSheet != i) {
				// selection rectangle <- active cell
				final int row = sheet.getSelection().activeRow();
				final int col = sheet.getSelection().activeCol();
				sheet.setTopRowRaw(row);
				sheet.setLeftColRaw(col);
				// move the focus to found sheet
				book.selectSheet(i);
				activity.getCurrentBookView().sheet = sheet;

			} else {//startSheet == sheetIdx
				found = true;
			}
			break;
		}
		return found;
	}

	@Override
	public final void onChangeChecked(final int index, final boolean checked) {
		if (index == 0) {
			matchCase = checked;
		} else if (index == 1) {
			wholeWord = checked;
		}
	}
}
