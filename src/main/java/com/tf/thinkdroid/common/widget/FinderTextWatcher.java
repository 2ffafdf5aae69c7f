/*
 * Reacts to typing in one of the finder's two fields, chosen by the mode id passed in. It updates
 * the enabled state of the navigation, clear and replace buttons, and forwards the new text to the
 * keyword listener. It also acts as a key listener that turns Enter into notifyNext.
 */
package com.tf.thinkdroid.common.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

/**
 * Edit text watcher
 */
final class FinderTextWatcher implements TextWatcher, View.OnKeyListener {
	final FinderView finderView;
	private int mode;

	/**
	 * The byte argument is ignored.
	 */
	FinderTextWatcher(final FinderView finderView, final int mode, final byte ignored) {
		this(finderView, mode);
	}

	FinderTextWatcher(final FinderView finderView, final int mode) {
		this.finderView = finderView;
		this.mode = mode;
	}

	@Override
	public void afterTextChanged(final Editable e) {
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
		// Previous and next enable only for non-empty text and only when their listener is set;
		// any edit hides the message text.
		if (mode == FinderView.findTextViewId) {
			if(finderView.previousListener != null){
				finderView.prevButton.setEnabled(s.length() > 0 ? true : false);
			}
			if (finderView.nextListener != null) {
				finderView.nextButton.setEnabled(s.length() > 0 ? true : false);
			}
			finderView.findView.setCloseButtonEnabled(s.length() > 0);
			finderView.messageText.setVisibility(View.INVISIBLE);
		}

		if (mode == FinderView.replaceTextViewId && finderView.isReplaceVisible()) {
            finderView.replaceView.setCloseButtonEnabled(s.length() > 0);
        }

		// Replace is disabled whenever the find field is empty during an edit to either field;
		// nothing here enables it again.
		if (finderView.isReplaceVisible() && finderView.findView.getText().length() <= 0) {
			finderView.replaceButton.setEnabled(false);
        }

		if (mode == FinderView.findTextViewId) {
			if (finderView.keywordChangeListener != null)
				finderView.keywordChangeListener.onKeywordChange(s);
		} else if (mode == FinderView.replaceTextViewId) {
			if (finderView.keywordChangeListener != null)
				finderView.keywordChangeListener.onReplaceKeywordChange(s);
		}
	}

	@Override
	public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
		boolean result = false;
		// Enter is consumed for down and up, but only down calls notifyNext.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			result = true;
            if (event.getAction() == KeyEvent.ACTION_DOWN){
			    finderView.notifyNext();
            }
		}
		return result;
	}
}
