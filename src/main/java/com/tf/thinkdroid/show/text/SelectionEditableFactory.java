/*
 * Supplies editables bound to one input connection: each newEditable call ignores its source text
 * and returns a new SelectionSyncEditable for the host that create stored.
 */
package com.tf.thinkdroid.show.text;

import android.text.Editable;

public final class SelectionEditableFactory extends Editable.Factory {

	private TextInputConnection host;
	
	public static SelectionEditableFactory create(TextInputConnection host) {
		SelectionEditableFactory factory = new SelectionEditableFactory();
		factory.host = host;
		return factory;
	}
	
	@Override
	public final Editable newEditable(CharSequence source) {
		return new SelectionSyncEditable(this.host);
	}
}
