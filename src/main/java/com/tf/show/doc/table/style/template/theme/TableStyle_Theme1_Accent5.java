/*
 * Accent1 table style recolored with the accent5 scheme key, since every inherited border, fill
 * and band reads getMainColor.
 */
package com.tf.show.doc.table.style.template.theme;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.ShowDocument;

public class TableStyle_Theme1_Accent5 extends TableStyle_Theme1_Accent1{
	
	public TableStyle_Theme1_Accent5(ShowDocument dc) {
		super(dc);
	}

	@Override
	protected ColorSchemeKey getMainColor()
	{
		return ColorSchemeKey.fromName("accent5");
	}
}
