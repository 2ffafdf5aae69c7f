/*
 * Button-typed field whose push-button and radio tests combine the kind and flag bits that
 * FormField resolves through the parent chain.
 */
package com.tf.thinkdroid.pdf.acroform;

import com.tf.thinkdroid.pdf.pdf.PdfRef;

public final class ButtonField extends FormField {

	ButtonField(PdfRef ref, int kind, FormField parent) {
		super(ref, kind, parent);
	}

	public final FieldValue findValue() {
		return super.findValue();
	}

	public final boolean isPushButton() {
		return (getKind() == BTN_FIELD) && (hasFlag(FLAG_PUSH_BUTTON));
	}

	@Override
	public final boolean isRadioButton() {
		// A field counts as a radio button only when the radio bit is set and the push-button bit
		// is clear.
		return (getKind() == BTN_FIELD) 
				&& (isNotPushButton(FLAG_PUSH_BUTTON)) 
				&& (hasFlag(FLAG_RADIO));
	}
}
