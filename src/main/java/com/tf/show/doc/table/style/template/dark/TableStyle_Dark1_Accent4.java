/*
 * Same as the accent1 style, tint hooks included, but every main-color fill uses accent4.
 */
package com.tf.show.doc.table.style.template.dark;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.ShowDocument;

public class TableStyle_Dark1_Accent4 extends TableStyle_Dark1_Accent1 {

	public TableStyle_Dark1_Accent4(ShowDocument doc) {
		super(doc);
	}
	
	protected ColorSchemeKey getMainColor() {
		return ColorSchemeKey.accent4;
	}
}
