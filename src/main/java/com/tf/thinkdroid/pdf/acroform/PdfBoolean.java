/*
 * Boolean node that writes the PDF keyword true or false; value2 stays false when the wrapped
 * value is not a Boolean.
 */
package com.tf.thinkdroid.pdf.acroform;

import java.io.DataOutput;
import java.io.IOException;

public final class PdfBoolean extends PdfObject {
	boolean value2;

	@Override
	public final void write(DataOutput output, PdfStringWriter stringWriter)
	    throws IOException {
		output.writeBytes(value2 ? "true" : "false");
	}

	@Override
	public final String toString() {
		return value2 ? "true" : "false";
	}

	PdfBoolean(Object value) {
		super(value);
		if (value instanceof Boolean) {
			this.value2 = ((Boolean) value).booleanValue();
		}
	}
}
