/*
 * Dark2 with an accent pair: body fills use accent3 and the header fill uses accent4, with tints
 * and lines unchanged.
 */
package com.tf.show.doc.table.style.template.dark;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.ShowDocument;

public class TableStyle_Dark2_Accent34 extends TableStyle_Dark2 {

	public TableStyle_Dark2_Accent34(ShowDocument doc) {
		super(doc);
	}

	protected ColorSchemeKey getMainColor() {
		return ColorSchemeKey.accent3;
	}
	
	@Override
	protected ColorSchemeKey getFirstRowBackgroundColor() {
		return ColorSchemeKey.accent4;
	}
}
