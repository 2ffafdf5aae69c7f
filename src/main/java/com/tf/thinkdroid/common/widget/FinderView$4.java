/*
 * Shows a short toast with a button's content description when the button is long-pressed, placed
 * just below the button or flipped above it near the bottom of the window.
 */
package com.tf.thinkdroid.common.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

final class FinderView$4 implements View.OnLongClickListener {
	final FinderView owner;

	FinderView$4(FinderView owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onLongClick(View v) {
		Context context = owner.getContext();
		final CharSequence defaultMsg =  v.getContentDescription();
		// Sets the Toast popup
		if (v != null) {
			int[] location = new int[2];
			v.getLocationOnScreen(location);
		
			int btnHeight = v.getHeight()/2;
			int toastTopMargin = v.getHeight();
			int toastRightMargin = 0;
			
			int toastWidth = location[0] - toastRightMargin;
		
			int toastY = location[1] + btnHeight;
		
			// The owner's context must be an Activity, or this cast throws.
			Window window = ((Activity)context).getWindow();
			int height = window.getDecorView().getHeight() - toastTopMargin;
			// For example, a 48 px button at screen y 1820 in a 1900 px decor view gives toastY
			// 1844 against a limit of 1852, so the toast moves up by 96 px to 1748.
			if (height <= toastY + btnHeight) {
				toastY -= toastTopMargin*2;
			}
			
			CharSequence newMsg = v.getContentDescription();
			
			if(newMsg == null){
				newMsg = defaultMsg;
			}
			
			Toast toast = Toast.makeText(context, newMsg, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP | Gravity.LEFT, toastWidth, toastY);
			
			toast.show();
		}
		// Returning false leaves the long press unconsumed.
		return false;
	}
}
