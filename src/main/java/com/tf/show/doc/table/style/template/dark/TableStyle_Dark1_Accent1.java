/*
 * Keeps the Dark1 layout but fills with accent1 and replaces the tint hooks. The whole table gets
 * no tint, while bands, columns and the last row call setBackgroundColor with a float (0.60, 0.60,
 * 0.40) after the main color is set, so none of these hooks writes the tint field.
 */
package com.tf.show.doc.table.style.template.dark;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.ShowDocument;
import com.tf.show.doc.table.style.TableStyleContext;

public class TableStyle_Dark1_Accent1 extends TableStyle_Dark1 {

	public TableStyle_Dark1_Accent1(ShowDocument doc) {
		super(doc);
	}
	
	protected ColorSchemeKey getMainColor() {
		return ColorSchemeKey.accent1;
	}
	
	protected void initWholeTableStyleContext(TableStyleContext style) {
		// no tint for the whole table
	}
	
	protected void initBandTableStyleContext(TableStyleContext style) {
		style.setBackgroundColor(0.60f);
	}
	
	protected void initColumeTableStyleContext(TableStyleContext style) {
		style.setBackgroundColor(0.60f);
	}
	
	protected void initRowTableStyleContext(TableStyleContext style) {
		style.setBackgroundColor(0.40f);
	}
}
