/*
 * Routes clicks and Enter presses from the finder's controls back into the owning FinderView. A
 * click is dispatched by matching the view id against the FinderView button id constants. Previous
 * goes to the previous listener and next to notifyNext. Replace opens the replace row, and the
 * option button toggles a popup that is created on first use.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.ScreenUtils;

/**
 * Button listener
 */
final class FinderButtonListener implements View.OnClickListener, View.OnKeyListener {
    final FinderView finderView;
    FinderButtonListener(final FinderView finderView) {
		this.finderView = finderView;
	}

	/**
	 * The byte argument is unused and only gives a second constructor signature.
	 */
	FinderButtonListener(final FinderView finderView, final byte ignored) {
		this(finderView);
	}

	@Override
	public void onClick(final View v) {
		final int id = v.getId();
		if (id == FinderView.prevButtonId) {
			if(finderView.previousListener != null){
				finderView.previousListener.onPrevious();
			}
		} else if (id == FinderView.nextButtonId) {
			finderView.notifyNext();
		} else if (id == FinderView.replaceButtonId) {
			finderView.showReplace();
		} else if (id == FinderView.optionButtonId) {
			// option
			if (finderView.popupWindow == null) {
				// After this the popup always exists, so the isShowing check below cannot see
				// null.
				finderView.createPopup();
			}
			if (finderView.popupWindow.isShowing()) {
				finderView.popupWindow.dismiss();
			} else {
				final Rect result = ScreenUtils.getMeasuredRect(finderView.popupContent);
				// Offsets the drop-down left by the measured right edge minus the button width; a
				// measured right of 300 and a 48 px button give -252.
				final int left = -result.right + finderView.optionButton.getWidth();
				final int height = finderView.resources.getDimensionPixelSize(R.dimen.fs_findview_popup_location_margin);
				finderView.popupWindow.showAsDropDown(v, left, height);
			}
			// Both fields lose focus and the keyboard hides whether the popup just opened or
			// closed.
			finderView.findView.editText.clearFocus();
			finderView.replaceView.editText.clearFocus();
			final InputMethodManager imm = (InputMethodManager) finderView.context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(finderView.findView.editText.getWindowToken(), 0);
		}
	}

	@Override
	public boolean onKey(final View v, final int keycode, final KeyEvent event) {
        boolean result = false;
		if (keycode == KeyEvent.KEYCODE_ENTER) {
            // Enter is consumed on both down and up, but only down advances, so one press moves
            // once.
            result = true;
            if (event.getAction() == KeyEvent.ACTION_DOWN){
                finderView.notifyNext();
            }

		}
        return result;
	}
}
