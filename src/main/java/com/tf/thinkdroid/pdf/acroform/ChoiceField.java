/*
 * Choice-typed field that reads array values as multiple selections and takes display texts from
 * /Opt entries that may be plain strings or pairs.
 */
package com.tf.thinkdroid.pdf.acroform;

import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFString;
import com.tf.thinkdroid.pdf.pdf.PdfRef;

final class ChoiceField extends FormField {

	ChoiceField(PdfRef ref, int kind, FormField parent) {
		super(ref, kind, parent);
	}

	final FieldValue createValue(Object source) {
		// An array /V or /DV becomes a multi-text value; items that are neither String nor
		// PDFString stay null in the result. Other sources fall back to the base conversion.
		if ((source instanceof PDFArray)) {
			PDFArray array = (PDFArray) source;
			String[] values = new String[array.items.size()];
			for (int i = 0; i < values.length; i++) {
				Object item = array.getItem(i);
				if ((item instanceof String)) {
					values[i] = ((String) array.getItem(i));
				} else if ((item instanceof PDFString)) {
					values[i] = ((PDFString) item).value;
				}
			}
			return new FieldValue(this, values);
		}

		return super.createValue(source);
	}

	final String[] getOptionValues(PDFArray array) {
		String[] values = null;

		if ((array == null) || (array.items.size() == 0)) {
			return null;
		}
		values = new String[array.items.size()];

		for (int i = 0; i < array.items.size(); i++) {
			Object item = array.getItem(i);
			if ((item instanceof PDFString)) {
				values[i] = ((PDFString) item).value;
			} else if ((item instanceof PDFArray)) {
				// In a two-element pair option, index 1 holds the display text; index 0, the
				// export value, is read by the export-value helper in FormField.
				values[i] = ((PDFString)((PDFArray) item).getItem(1)).value;
			}
		}
		return values;
	}

	public final boolean isComboBox() {
		return (getKind() == CH_FIELD) 
				&& (hasFlag(FLAG_COMBO));
	}
}
