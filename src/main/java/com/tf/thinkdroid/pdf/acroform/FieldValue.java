/*
 * Holds a field's /V or /DV value as a name, a single text or a text array, depending on the
 * constructor used, and writes it back in PDF syntax. The is* tests pick the form in the order
 * text, name, array.
 */
package com.tf.thinkdroid.pdf.acroform;

import java.io.DataOutput;
import java.io.IOException;

public final class FieldValue {
	final FormField owner;
	PdfName nameValue;
	String text;
	String[] texts;
	public boolean dirty;

	protected FieldValue(FormField field, PdfName value) {
		this.owner = field;
		this.nameValue = value;
		this.dirty = false;
	}

	protected FieldValue(FormField field, String value) {
		this.owner = field;
		if (value != null) {
			// A null text leaves no form set, so write outputs nothing and all three is* tests
			// return false.
			this.text = new String(value);
		}
		this.dirty = false;
	}

	protected FieldValue(FormField field, String[] values) {
		this.owner = field;
		// The selection array is copied, so later changes to the caller's array do not reach this
		// value.
		this.texts = new String[values.length];
		System.arraycopy(values, 0, this.texts, 0, values.length);
		this.dirty = false;
	}

	public final void write(DataOutput output, PdfStringWriter writer) throws IOException {
		if (isText()) {
			// With a writer, the text goes through it (FormField passes its per-object writer);
			// without one, it falls back to PdfUtils encoding.
			if (writer != null) {
				writer.writeString(this.text, output);
			} else {
				output.writeBytes(PdfUtils.encodeText(this.text, null, false));
			}
		}
		else if (isName()) {
			this.nameValue.write(output, null);
		}
		else if (isArray()) {

			// Each element is encoded separately and then joined with spaces inside brackets; an
			// empty array is written as [].
			if (this.texts.length > 0) {
				String [] encoded = new String[this.texts.length];
				int i = 0;
				for (String str : this.texts) {
					encoded[i] = PdfUtils.encodeText(str, null, false);
					i ++;
				}
				output.writeBytes(
					DelimitedJoiner.joinWrapped("[", "]", encoded, " ")
				);
			}
			else {
				output.writeBytes("[]");
			}
		}
	}

	public final boolean isText() {
		return this.text != null;
	}

	public final boolean isArray() {
		return this.texts != null;
	}

	public final boolean isName() {
		return this.nameValue != null;
	}
}
