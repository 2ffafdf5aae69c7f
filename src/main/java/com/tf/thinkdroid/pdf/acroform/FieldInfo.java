/*
 * Per-field record of raw dictionary entries (type, parent reference, kids array) that FormField
 * writes back out when serialising.
 */
package com.tf.thinkdroid.pdf.acroform;

import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PdfRef;

final class FieldInfo {
	final FormField owner;
	String fieldType;
	PdfRef parentRef;
	PDFArray kidsArray;

	private FieldInfo(FormField f) {
		this.owner = f;
	}

	FieldInfo(FormField f, byte unused) {
		this(f);
	}
}
