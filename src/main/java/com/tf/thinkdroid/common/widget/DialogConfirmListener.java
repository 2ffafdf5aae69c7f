/*
 * Handles the encoding dialog's OK button by reporting the spinner's selected charset name to the
 * TextEncodingListener.
 */
package com.tf.thinkdroid.common.widget;

import android.content.DialogInterface;
import android.widget.Spinner;

import java.util.ArrayList;

final class DialogConfirmListener implements android.content.DialogInterface.OnClickListener {
	final TextEncodingListener listener;
	final ArrayList<EncodingItem> charsets;
	final Spinner spinner;
	
	DialogConfirmListener(TextEncodingListener listener, ArrayList<EncodingItem> charsets, Spinner spinner) {
		this.listener = listener;
		this.charsets = charsets;
		this.spinner = spinner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The spinner position is used as an index into charsets, so this list must be the one
		// backing the spinner's adapter, in the same order.
		String charsetName = charsets.get(spinner.getSelectedItemPosition()).charsetName;
		
		listener.onEncodingSelected(charsetName);
	}
}
