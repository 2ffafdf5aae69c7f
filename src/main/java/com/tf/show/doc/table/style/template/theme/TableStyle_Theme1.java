/*
 * Builds the whole-table style for this template: body text in the tx1 scheme color and a null
 * line context passed for all six border kinds, stored under Whole_Table in the inherited styles
 * map. Only initWholeTableStyle is overridden, so every other element keeps what DefaultTableStyle
 * provides.
 */
package com.tf.show.doc.table.style.template.theme;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.MSOColor;
import com.tf.show.doc.ShowDocument;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.doc.text.MasterStyleContext;

public class TableStyle_Theme1 extends DefaultTableStyle {

	public TableStyle_Theme1(ShowDocument dc) {
		super(dc);
	}

	@Override
	protected void initWholeTableStyle(ShowDocument dc) {

		TableStyleContext context = new TableStyleContext();
		
		MasterStyleContext textStyle = initTextStyle(dc);
		// The text color is a scheme reference, with type code 8 and the ordinal of the tx1 key as
		// its value.
		MSOColor cl = new MSOColor(0);
		cl.type = 8;
		cl.value = ColorSchemeKey.fromName("tx1").ordinal();
		initTextColor(textStyle, cl);
		context.style = textStyle;
		
		context.setLineContext(TableStyleBorderType.LeftBorder, null);
		context.setLineContext(TableStyleBorderType.RightBorder, null);
		context.setLineContext(TableStyleBorderType.TopBorder, null);
		context.setLineContext(TableStyleBorderType.BottomBorder, null);
		context.setLineContext(TableStyleBorderType.InsideHorizontalBorder, null);
		context.setLineContext(TableStyleBorderType.InsideVerticalBorder, null);
		
		styles.put(TableStyleElement.Whole_Table, context);
		
	}
}
