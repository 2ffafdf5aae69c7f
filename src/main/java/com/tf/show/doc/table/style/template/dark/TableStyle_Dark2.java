/*
 * Builds the second dark table style with one TableStyleContext per region, stored in the
 * inherited styles map by TableStyleElement. Tints are written straight into each context instead
 * of through hooks, so a subclass can change only two colors: getMainColor() for the whole table,
 * the bands and the last row, and getFirstRowBackgroundColor() for the header fill. Whole-table
 * text is dk1 and header text is lt1, and the only line drawn is a double dk1 line above the last
 * row.
 */
package com.tf.show.doc.table.style.template.dark;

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

public class TableStyle_Dark2 extends DefaultTableStyle {

	public TableStyle_Dark2(ShowDocument doc) {
		super(doc);
	}
	
	protected void initWholeTableStyle(ShowDocument doc) {
		TableStyleContext style = new TableStyleContext();
		MasterStyleContext textStyle = initTextStyle(doc);
		
		// text in scheme color dk1
		MSOColor msoColor = new MSOColor(0);
		msoColor.type = 8;
		// value is the ordinal of dk1, unlike the lt1 body text in Dark1; reordering the
		// ColorSchemeKey constants would change it.
		msoColor.value = ColorSchemeKey.dk1.ordinal();
		initTextColor(textStyle, msoColor);
		style.style = textStyle;
		
		// <a:ln><a:noFill /></a:ln> on every border
		style.setLineContext(TableStyleBorderType.LeftBorder, null);
		style.setLineContext(TableStyleBorderType.RightBorder, null);
		style.setLineContext(TableStyleBorderType.TopBorder, null);
		style.setLineContext(TableStyleBorderType.BottomBorder, null);
		style.setLineContext(TableStyleBorderType.InsideHorizontalBorder, null);
		style.setLineContext(TableStyleBorderType.InsideVerticalBorder, null);
		
		// <a:fillRef>
		// 		<a:schemeClr val="dk1"><a:tint val="20000" /></a:schemeClr>
		// </a:fillRef>
		style.setBackgroundColor(getMainColor());
		// The tint is fixed here and subclasses override only colors, so every Dark2 variant
		// shares 0.20.
		style.tint = 0.20f;
		
		styles.put(TableStyleElement.Whole_Table, style);
	}
	
	/**
	 * Both band directions use the main color at 0.40, set inline.
	 */
	protected void initBand1HorizontalStyle(ShowDocument doc) {
		TableStyleContext style = new TableStyleContext();
		
		// <a:fillRef idx="1">
		// 		<a:schemeClr val="dk1"><a:tint val="40000" /></a:schemeClr>
		// </a:fillRef>
		style.setBackgroundColor(getMainColor());
		style.tint = 0.40f;
		
		styles.put(TableStyleElement.Band_1_Horizontal, style);
	}
	
	protected void initBand1VerticalStyle(ShowDocument doc) {
		TableStyleContext style = new TableStyleContext();
		
		// <a:fillRef idx="1">
		// 		<a:schemeClr val="dk1"><a:tint val="40000" /></a:schemeClr>
		// </a:fillRef>
		style.setBackgroundColor(getMainColor());
		style.tint = 0.40f;
		
		styles.put(TableStyleElement.Band_1_Vertical, style);
	}
	
	/**
	 * The outer columns get only bold text; no border or fill is set, unlike Dark1's columns.
	 */
	protected void initLastColumeStyle(ShowDocument doc) {
		TableStyleContext style = new TableStyleContext();
		MasterStyleContext baseStyle = initTextStyle(doc);
		
		initTextStyleToWholeStyle(baseStyle);
		initTextBoldStyle(baseStyle, true);
		style.style = baseStyle;
		
		styles.put(TableStyleElement.Last_Colume, style);
	}
	
	protected void initFirstColumeStyle(ShowDocument doc) {
		TableStyleContext style = new TableStyleContext();
		MasterStyleContext baseStyle = initTextStyle(doc);
		
		initTextStyleToWholeStyle(baseStyle);
		initTextBoldStyle(baseStyle, true);
		style.style = baseStyle;
		
		styles.put(TableStyleElement.First_Colume, style);
	}
	
	/**
	 * Last row has bold text, a double line on its top edge and a main-color fill at tint 0.20,
	 * the same as the whole table.
	 */
	protected void initLastRowStyle(ShowDocument doc) {
		TableStyleContext style = new TableStyleContext();
		MasterStyleContext baseStyle = initTextStyle(doc);
		
		initTextStyleToWholeStyle(baseStyle);
		initTextBoldStyle(baseStyle, true);
		style.style = baseStyle;
		
		// <a:ln cmpd="dbl"><a:solidFill><a:schemeClr val="dk1"/></a:solidFill></a:ln>
		TableLineContext line2ab = new TableLineContext();
		// The markup gives no width, so 4.0 is passed; the line color stays dk1 even when a
		// subclass changes getMainColor().
		line2ab.setLineWidth(4.0d);
		line2ab.compoundLine = STCompoundLine.fromValue("dbl");
		line2ab.setLineColor(ColorSchemeKey.dk1);
		style.setLineContext(TableStyleBorderType.TopBorder, line2ab);
		
		// <a:fillRef idx="1">
		// 		<a:schemeClr val="dk1"><a:tint val="20000" /></a:schemeClr>
		// </a:fillRef>
		style.setBackgroundColor(getMainColor());
		style.tint = 0.20f;
		
		styles.put(TableStyleElement.Last_Row, style);
	}
	
	/**
	 * Header row sets no tint and takes its fill from its own hook, so an accent pair can give the
	 * header a different key from the body.
	 */
	protected void initFirstRowStyle(ShowDocument doc) {
		TableStyleContext style = new TableStyleContext();
		MasterStyleContext textStyle = initTextStyle(doc);
		
		initTextStyleToWholeStyle(textStyle);
		initTextBoldStyle(textStyle, true);
		// text in scheme color lt1
		MSOColor msoColor = new MSOColor(0);
		msoColor.type = 8;
		msoColor.value = ColorSchemeKey.lt1.ordinal();
		initTextColor(textStyle, msoColor);
		style.style = textStyle;
		
		// <a:fillRef idx="1">
		// 		<a:schemeClr val="dk1" />
		// </a:fillRef>
		style.setBackgroundColor(getFirstRowBackgroundColor());
		
		styles.put(TableStyleElement.First_Row, style);
	}
	
	// MainColor
	
	protected ColorSchemeKey getMainColor() {
		return ColorSchemeKey.dk1;
	}
	
	/**
	 * Returns the same key as getMainColor() here; each accent subclass returns the second accent
	 * of its pair.
	 */
	protected ColorSchemeKey getFirstRowBackgroundColor() {
		return ColorSchemeKey.dk1;
	}
}
