/*
 * Builds a whole-table style that draws every border, outer and inside, as an explicit line in the
 * tx1 scheme color, with body text in the same color. The single context is stored under
 * Whole_Table. Rows, columns, bands and background settings are not overridden, so they come from
 * DefaultTableStyle unchanged.
 */
package com.tf.show.doc.table.style.template.theme;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.MSOColor;
import com.tf.show.doc.ShowDocument;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.doc.table.type.STCompoundLine;
import com.tf.show.doc.text.MasterStyleContext;

public class TableStyle_Theme2 extends DefaultTableStyle {

	public TableStyle_Theme2(ShowDocument dc) {
		super(dc);
	}

	@Override
	protected void initWholeTableStyle(ShowDocument dc) {
		TableStyleContext context = new TableStyleContext();
		
		MasterStyleContext textStyle = initTextStyle(dc);
		MSOColor cl = new MSOColor(0);
		cl.type = 8;
		// Text color uses the same scheme-reference form as the other templates: type code 8 with
		// the ordinal of the tx1 key.
		cl.value = ColorSchemeKey.fromName("tx1").ordinal();
		initTextColor(textStyle, cl);
		context.style = textStyle;
		
		// Unlike the accent styles, which pick a line through lineRef, each line here is fully
		// specified by width 1D, compound type "sng" and color tx1. A new TableLineContext is
		// created for each of the six borders, so no two share an object and any one can be
		// changed alone.
		TableLineContext lineContext = new TableLineContext();
		lineContext.setLineWidth(1D);
		lineContext.compoundLine = STCompoundLine.fromValue("sng");
		lineContext.setLineColor(ColorSchemeKey.fromName("tx1"));
		context.setLineContext(TableStyleBorderType.LeftBorder, lineContext);
		
		lineContext = new TableLineContext();
		lineContext.setLineWidth(1D);
		lineContext.compoundLine = STCompoundLine.fromValue("sng");
		lineContext.setLineColor(ColorSchemeKey.fromName("tx1"));
		context.setLineContext(TableStyleBorderType.RightBorder, lineContext);
		
		lineContext = new TableLineContext();
		lineContext.setLineWidth(1D);
		lineContext.compoundLine = STCompoundLine.fromValue("sng");
		lineContext.setLineColor(ColorSchemeKey.fromName("tx1"));
		context.setLineContext(TableStyleBorderType.TopBorder, lineContext);
		
		lineContext = new TableLineContext();
		lineContext.setLineWidth(1D);
		lineContext.compoundLine = STCompoundLine.fromValue("sng");
		lineContext.setLineColor(ColorSchemeKey.fromName("tx1"));
		context.setLineContext(TableStyleBorderType.BottomBorder, lineContext);
		
		lineContext = new TableLineContext();
		lineContext.setLineWidth(1D);
		lineContext.compoundLine = STCompoundLine.fromValue("sng");
		lineContext.setLineColor(ColorSchemeKey.fromName("tx1"));
		context.setLineContext(TableStyleBorderType.InsideHorizontalBorder, lineContext);
		
		// The inside vertical border completes the grid, so every cell edge in the table gets the
		// same line.
		lineContext = new TableLineContext();
		lineContext.setLineWidth(1D);
		lineContext.compoundLine = STCompoundLine.fromValue("sng");
		lineContext.setLineColor(ColorSchemeKey.fromName("tx1"));
		context.setLineContext(TableStyleBorderType.InsideVerticalBorder, lineContext);
		
		styles.put(TableStyleElement.Whole_Table, context);
	}
}
