/*
 * Dark2 with an accent pair: body fills use accent5 and the header fill uses accent6, with tints
 * and lines unchanged.
 */
package com.tf.show.doc.table.style.template.dark;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.ShowDocument;

public class TableStyle_Dark2_Accent56 extends TableStyle_Dark2 {

	public TableStyle_Dark2_Accent56(ShowDocument doc) {
		super(doc);
	}
	
	protected ColorSchemeKey getMainColor() {
		return ColorSchemeKey.accent5;
	}

	@Override
	protected ColorSchemeKey getFirstRowBackgroundColor() {
		return ColorSchemeKey.accent6;
	}
}
