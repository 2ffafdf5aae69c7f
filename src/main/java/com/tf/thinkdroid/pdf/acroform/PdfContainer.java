/*
 * Base for the array and dictionary nodes; create picks PdfArray for a PDFArray and PdfDictionary
 * for a PDFDict, and returns null for anything else.
 */
package com.tf.thinkdroid.pdf.acroform;

import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;

/**
 * an abstract container for pdf objects
 */
public abstract class PdfContainer extends PdfObject implements Iterable {
	PdfContainer(Object value) {
		super(value);
	}

	public static PdfObject create(Object value) {
		PdfObject object = null;
		if (value instanceof PDFArray)
			object = new PdfArray(value);
		else if (value instanceof PDFDict)
			object = new PdfDictionary(value);
		return object;
	}

	abstract void add(PdfName key, PdfObject pdfObject);
}
