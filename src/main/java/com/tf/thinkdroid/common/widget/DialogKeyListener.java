/*
 * Turns the back key in the encoding dialog into a TextEncodingListener.onCancel call.
 */
package com.tf.thinkdroid.common.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener {
	final TextEncodingListener listener;
	
	DialogKeyListener(TextEncodingListener listener) {
		this.listener = listener;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean result = false;
		
		// Only the back key is handled, and it is consumed by returning true. Every back key event
		// passed in, both press and release, reaches onCancel.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			listener.onCancel();
			result = true;
		}
		
		return result;
	}
}
