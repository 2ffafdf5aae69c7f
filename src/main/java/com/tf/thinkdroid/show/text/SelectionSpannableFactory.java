/*
 * Spannable counterpart of the editable factory: newSpannable discards its source text and returns
 * a new SelectionSyncEditable for the stored input connection, which then listens to the view's
 * selection.
 */
package com.tf.thinkdroid.show.text;

import android.text.Spannable;

public final class SelectionSpannableFactory extends Spannable.Factory {

	private TextInputConnection host;
	
	public static SelectionSpannableFactory create(TextInputConnection host) {
		SelectionSpannableFactory factory = new SelectionSpannableFactory();
		factory.host = host;
		return factory;
	}
	
	//Implementation of Spannable.Factory
	@Override
	public final Spannable newSpannable(CharSequence source) {
		return new SelectionSyncEditable(this.host);
	}
}
