package com.tf.thinkdroid.pdf.acroform;

import com.tf.thinkdroid.pdf.pdf.PdfRef;

/** Appearance set whose normal appearance is the given reference */
final class ReferencedFormAppearance extends AppearanceSet {
	final AppearanceStateWriter writer;

	ReferencedFormAppearance(AppearanceStateWriter apw, PdfRef ref) {
	    // No parsed dictionary backs this set; only the normal reference is written.
	    super(null);
		writer = apw;
		normal = new PdfReference(ref);
	}
}
