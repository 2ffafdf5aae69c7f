/*
 * Redraws the encoding dialog's preview whenever the spinner selection changes. It decodes the
 * stored bytes with the selected charset, normalises line endings and trims the end of the text.
 * An unsupported charset name only prints a stack trace, leaving the preview unchanged.
 */
package com.tf.thinkdroid.common.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

final class SpinnerSelectionListener implements OnItemSelectedListener {
	final byte[] data;
	final ArrayList<EncodingItem> charsets;
	final TextView preview;
	
	SpinnerSelectionListener(byte[] data, ArrayList<EncodingItem> charsets, TextView preview) {
		this.data = data;
		this.charsets = charsets;
		this.preview = preview;
	}
	
	@Override
	public void onItemSelected(AdapterView view, View selectedView, int pos, long i) {
		try {
			String charsetName = charsets.get(pos).charsetName;
			// CRLF is replaced before lone CR, so each CRLF becomes one newline, not two.
			String text = new String(data, charsetName)
				.replaceAll("\r\n", "\n")
				.replaceAll("\r", "\n");
			
			// Verify text
			int invalidCharCount = -1;
			
			// The loop tests the trailing characters of the text.
			for(int j=text.length()-1; j>=0 && !Character.isLetterOrDigit(text.charAt(j)); j--) {
				// Counts trailing characters that are neither letters nor digits, minus one. For
				// "abc.\n\n" the count is 2, so 2 are cut and "abc." remains.
				invalidCharCount++;
			}
			
			// With no such trailing characters, a text of 100 or more characters loses its last
			// character instead.
			if (invalidCharCount != -1) {
				text = text.substring(0, text.length() - invalidCharCount);
			} else if (text.length() >= 100) {
				// drop the last character of a long preview
				text = text.substring(0, text.length() - 1);
			}
			
			preview.setText(text);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView view) {
	}
}
