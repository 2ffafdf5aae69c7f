/*
 * Base of the writable object tree: wrap turns a parsed value into the matching node, each
 * subclass writes itself through write, and value keeps the original object. Dispatch goes by
 * runtime type: booleans, integers, reals, strings and names, arrays and dictionaries, streams and
 * references each get their own node, and any other type yields null.
 */
package com.tf.thinkdroid.pdf.acroform;

import com.tf.thinkdroid.pdf.pdf.BufferedPdfStream;
import com.tf.thinkdroid.pdf.pdf.CryptoUtil;
import com.tf.thinkdroid.pdf.pdf.DelegatingPdfStream;
import com.tf.thinkdroid.pdf.pdf.FlateStream;
import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFString;
import com.tf.thinkdroid.pdf.pdf.PdfRef;

import java.io.DataOutput;
import java.io.IOException;

/**
 * an abstract pdf object
 */
public abstract class PdfObject {
	public Object value;

	public static PdfObject wrap(Object value) {
		PdfObject object;
		if (value instanceof Boolean) {
			object = new PdfBoolean(value);
		} else if (value instanceof Integer || value instanceof Long) {
			object = new PdfInteger(value);
		} else if (value instanceof Float || value instanceof Double) {
			object = new PdfReal(value);
		} else if (value instanceof String || value instanceof PDFString) {

			String s;
			if (value instanceof PDFString)
				s = ((PDFString) value).value;
			else
				s = (String) value;

			// Only a plain String beginning with '/' becomes a PdfName; a PDFString is always a
			// PdfString, even when its text starts with '/'.
			object = (value instanceof String && s.charAt(0) == '/') ? new PdfName(s)
			    : new PdfString(s);
		} else if (value instanceof PDFArray || value instanceof PDFDict) {
			object = PdfContainer.create(value);
		} else if (value instanceof com.tf.thinkdroid.pdf.pdf.PdfStream) {

			com.tf.thinkdroid.pdf.pdf.PdfStream pdfStream = (com.tf.thinkdroid.pdf.pdf.PdfStream) value;

			com.tf.thinkdroid.pdf.pdf.PdfStream stream;
			// Flate streams are wrapped in a BufferedPdfStream and CryptoUtil streams in a
			// DelegatingPdfStream before PdfStream receives them; other streams pass through as
			// they are.
			if (pdfStream instanceof FlateStream)
				stream = new BufferedPdfStream((FlateStream) value);
			else if (pdfStream instanceof CryptoUtil)
				stream = new DelegatingPdfStream((CryptoUtil) pdfStream);
			else
				stream = pdfStream;

			object = new PdfStream(stream);
		} else if (value instanceof PdfRef) {
			object = new PdfReference(value);
		} else {
			object = null;
		}
		return object;
	}

	PdfObject(Object value) {
		this.value = value;
	}

	public abstract void write(DataOutput output, PdfStringWriter stringWriter)
	    throws IOException;

	public String toString() {
		return this.value.toString();
	}

}
