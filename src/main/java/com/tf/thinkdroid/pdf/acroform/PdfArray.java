/*
 * Array node of the writable object tree, holding PdfObject items in order. It is built either
 * from a parsed PDFArray, whose raw items are wrapped one by one, or from the first two entries of
 * a PdfObject array.
 */
package com.tf.thinkdroid.pdf.acroform;

import com.tf.thinkdroid.pdf.pdf.PDFArray;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * an array object
 */
public final class PdfArray extends PdfContainer {
	List items = new ArrayList();

	final void removeAt(int index) {
		items.remove(index);
	}

	/**
	 * The key is ignored; arrays only append.
	 */
	final void add(PdfName key, PdfObject pdfObject) {
		items.add(pdfObject);
	}

	@Override
	public final void write(DataOutput output, PdfStringWriter stringWriter)
	    throws IOException {
		output.writeBytes("[");
		for (int i = 0; i < items.size(); i++) {
			PdfObject pdfObject = (PdfObject) items.get(i);
			if (i > 0) {
				output.write(' ');
			}
			pdfObject.write(output, stringWriter);
		}
		output.writeBytes("]");
	}

	@Override
	public final Iterator iterator() {
		return items.iterator();
	}

	@Override
	public final String toString() {
		String buffer = "[";

		// An empty array renders as an empty string here, not "[]", while write still emits "[]".
		if (items.iterator().hasNext() == false){
			buffer = "";
		} else {
			DelimitedJoiner delim = new DelimitedJoiner(", ");
			Iterator<PdfObject> iterator = items.iterator();
			while (iterator.hasNext()){
				buffer += delim + iterator.next().toString();
			}
			buffer += "]";
		}
		return buffer;
	}

	PdfArray(PdfObject[] value) {
		super(null);
		// Copies exactly the first two entries, so value needs at least two elements.
		for (int index = 0; index < 2; index++) {
			add(null, value[index]);
		}
	}

	PdfArray(Object value) {
		super(value);

		if (value instanceof PDFArray) {

			PDFArray array = (PDFArray) value;
			for (int index = 0; index < array.items.size(); index++) {
				// Items that wrap cannot map are stored as null.
				PdfObject wrapped = PdfObject.wrap(array.getRawItem(index));
				add(null, wrapped);
			}
		}
	}
}
