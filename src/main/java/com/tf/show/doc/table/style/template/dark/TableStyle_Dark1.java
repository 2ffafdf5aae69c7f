/*
 * Builds a dark table style by filling one TableStyleContext per table region and storing it in
 * the inherited styles map under its TableStyleElement key. The whole table, band, column and
 * last-row fills take their color from getMainColor() and their tint from four small hooks, so a
 * subclass can swap the color or the tint handling without copying the region methods. The first
 * row's fill is fixed to dk1 and does not go through getMainColor(). Every border entry set here
 * either gets null, matching the noFill markup, or gets a 2 pt single lt1 line.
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

/**
 * Subclassed by the Dark1 accent styles, which override getMainColor() and the tint hooks but none
 * of the region methods.
 */
public class TableStyle_Dark1 extends DefaultTableStyle {

	public TableStyle_Dark1(ShowDocument doc) {
		super(doc);
	}
	
	/**
	 * Whole-table context with lt1 text, null on all six border types and a main-color fill whose
	 * tint comes from initWholeTableStyleContext: 0.2 here, none in the accent styles.
	 */
	protected void initWholeTableStyle(ShowDocument doc) {
		TableStyleContext style = new TableStyleContext();
		
		// text in scheme color lt1
		MasterStyleContext textStyle = initTextStyle(doc);
		// value stores the ordinal of lt1, so reordering the ColorSchemeKey constants would change
		// which scheme color this text refers to.
		MSOColor msoColor = new MSOColor(0);
		msoColor.type = 8;
		msoColor.value = ColorSchemeKey.lt1.ordinal();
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
		// The hook runs after the fill color is set; here it sets tint 0.2, matching tint val
		// 20000 above (20000 / 100000).
		initWholeTableStyleContext(style);
		
		styles.put(TableStyleElement.Whole_Table, style);
	}
	
	/**
	 * Horizontal and vertical bands get the same main-color fill and both go through
	 * initBandTableStyleContext, so the 0.4 tint (val 40000) applies to both directions.
	 */
	protected void initBand1HorizontalStyle(ShowDocument doc) {
		TableStyleContext style = new TableStyleContext();
		
		// <a:fillRef idx="1">
		// 		<a:schemeClr val="dk1"><a:tint val="40000" /></a:schemeClr>
		// </a:fillRef>
		style.setBackgroundColor(getMainColor());
		initBandTableStyleContext(style);
		
		styles.put(TableStyleElement.Band_1_Horizontal, style);
	}
	
	protected void initBand1VerticalStyle(ShowDocument doc) {
		TableStyleContext style = new TableStyleContext();
		
		// <a:fillRef idx="1">
		// 		<a:schemeClr val="dk1"><a:tint val="40000" /></a:schemeClr>
		// </a:fillRef>
		style.setBackgroundColor(getMainColor());
		initBandTableStyleContext(style);
		
		styles.put(TableStyleElement.Band_1_Vertical, style);
	}
	
	/**
	 * Last column gets bold text and a single lt1 line on its left edge only, the edge next to the
	 * other columns, over a main-color fill.
	 */
	protected void initLastColumeStyle(ShowDocument doc) {
		TableStyleContext style = new TableStyleContext();
		MasterStyleContext baseStyle = initTextStyle(doc);
		
		initTextStyleToWholeStyle(baseStyle);
		initTextBoldStyle(baseStyle, true);
		style.style = baseStyle;
		
		// <a:ln w="25400" cmpd="sng" ><a:solidFill><a:schemeClr val="lt1"/></a:solidFill ></a:ln>
		TableLineContext line2ab = new TableLineContext();
		// 25400 EMU in the markup above is 2 pt at 12700 EMU per point, hence 2.0.
		line2ab.setLineWidth(2.0d);
		line2ab.compoundLine = STCompoundLine.fromValue("sng");
		line2ab.setLineColor(ColorSchemeKey.lt1);
		style.setLineContext(TableStyleBorderType.LeftBorder, line2ab);

		// <a:fillRef idx="1">
		// 		<a:schemeClr val="dk1"><a:tint val="60000" /></a:schemeClr>
		// </a:fillRef>
		style.setBackgroundColor(getMainColor());
		// First and last column share this hook; the 0.6 tint here matches val 60000.
		initColumeTableStyleContext(style);
		
		styles.put(TableStyleElement.Last_Colume, style);
	}
	
	/**
	 * Mirror of initLastColumeStyle with the line on the right edge; it builds its own
	 * TableLineContext instead of sharing one with the other regions.
	 */
	protected void initFirstColumeStyle(ShowDocument doc) {
		TableStyleContext style = new TableStyleContext();
		MasterStyleContext baseStyle = initTextStyle(doc);
		
		initTextStyleToWholeStyle(baseStyle);
		initTextBoldStyle(baseStyle, true);
		style.style = baseStyle;
		
		// <a:ln w="25400" cmpd="sng" ><a:solidFill><a:schemeClr val="lt1"/></a:solidFill ></a:ln>
		TableLineContext line2ab = new TableLineContext();
		line2ab.setLineWidth(2.0d);
		line2ab.compoundLine = STCompoundLine.fromValue("sng");
		line2ab.setLineColor(ColorSchemeKey.lt1);
		style.setLineContext(TableStyleBorderType.RightBorder, line2ab);
		
		// <a:fillRef idx="1">
		// 		<a:schemeClr val="dk1"><a:tint val="60000" /></a:schemeClr>
		// </a:fillRef>
		style.setBackgroundColor(getMainColor());
		initColumeTableStyleContext(style);
		
		styles.put(TableStyleElement.First_Colume, style);
	}
	
	/**
	 * Last row draws its line on the top edge and uses initRowTableStyleContext, a hook separate
	 * from the column one even though both give 0.6 here, so the accent styles can give rows 0.40
	 * and columns 0.60.
	 */
	protected void initLastRowStyle(ShowDocument doc) {
		TableStyleContext style = new TableStyleContext();
		MasterStyleContext baseStyle = initTextStyle(doc);
		
		initTextStyleToWholeStyle(baseStyle);
		initTextBoldStyle(baseStyle, true);
		style.style = baseStyle;
		
		// <a:ln w="25400" cmpd="sng" ><a:solidFill><a:schemeClr val="lt1"/></a:solidFill ></a:ln>
		TableLineContext line2ab = new TableLineContext();
		line2ab.setLineWidth(2.0d);
		line2ab.compoundLine = STCompoundLine.fromValue("sng");
		line2ab.setLineColor(ColorSchemeKey.lt1);
		style.setLineContext(TableStyleBorderType.TopBorder, line2ab);
		
		// <a:fillRef idx="1">
		// 		<a:schemeClr val="dk1"><a:tint val="60000" /></a:schemeClr>
		// </a:fillRef>
		style.setBackgroundColor(getMainColor());
		initRowTableStyleContext(style);
		
		styles.put(TableStyleElement.Last_Row, style);
	}
	
	/**
	 * Corner contexts hold one border entry and no text style or fill: the east corners set null
	 * for the left edge and the west corners for the right edge.
	 */
	protected void initSouthEastCellStyle(ShowDocument doc) {
		TableStyleContext style = new TableStyleContext();
		
		// <a:ln><a:noFill /></a:ln>
		style.setLineContext(TableStyleBorderType.LeftBorder, null);
		
		styles.put(TableStyleElement.SouthEast_Cell, style);
	}
	
	protected void initSouthWestCellStyle(ShowDocument doc) {
		TableStyleContext style = new TableStyleContext();
		
		// <a:ln><a:noFill /></a:ln>
		style.setLineContext(TableStyleBorderType.RightBorder, null);
		
		styles.put(TableStyleElement.SouthWest_Cell, style);
	}


	/**
	 * Same single left-edge entry as the south-east corner.
	 */
	protected void initNorthEastCellStyle(ShowDocument doc) {
		TableStyleContext style = new TableStyleContext();
		
		// <a:ln><a:noFill /></a:ln>
		style.setLineContext(TableStyleBorderType.LeftBorder, null);
		
		styles.put(TableStyleElement.NorthEast_Cell, style);
	}
	
	protected void initNorthWestCellStyle(ShowDocument doc) {
		TableStyleContext style = new TableStyleContext();
		
		// <a:ln><a:noFill /></a:ln>
		style.setLineContext(TableStyleBorderType.RightBorder, null);
		
		styles.put(TableStyleElement.NorthWest_Cell, style);
	}
	
	/**
	 * Header row has bold lt1 text, a 2 pt lt1 line on its bottom edge and a fill fixed to dk1; it
	 * calls no tint hook, so a subclass that changes getMainColor() leaves this row on dk1.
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
		
		// <a:ln w="25400" cmpd="sng"><a:solidFill><a:schemeClr val="lt1" /></a:solidFill></a:ln>
		TableLineContext line2ab = new TableLineContext();
		line2ab.setLineWidth(2.0d);
		line2ab.compoundLine = STCompoundLine.fromValue("sng");
		line2ab.setLineColor(ColorSchemeKey.lt1);
		style.setLineContext(TableStyleBorderType.BottomBorder, line2ab);
		
		// <a:fillRef idx="1">
		// 		<a:schemeClr val="dk1" />
		// </a:fillRef>
		style.setBackgroundColor(ColorSchemeKey.dk1);
		
		styles.put(TableStyleElement.First_Row, style);
	}
	
	/**
	 * Tint hooks, one per region group: whole table 0.2, bands 0.4, columns 0.6 and last row 0.6.
	 * Each is called after setBackgroundColor(getMainColor()) in its region method.
	 */
	protected void initWholeTableStyleContext(TableStyleContext style) {
		style.tint = 0.2f;
	}
	protected void initBandTableStyleContext(TableStyleContext style) {
		style.tint = 0.4f;
	}
	protected void initColumeTableStyleContext(TableStyleContext style) {
		style.tint = 0.6f;
	}
	protected void initRowTableStyleContext(TableStyleContext style) {
		style.tint = 0.6f;
	}
	
	// Main Color
	
	protected ColorSchemeKey getMainColor() {
		// Fill key for every region except the first row and the corner cells; each subclass
		// returns an accent key here.
		return ColorSchemeKey.dk1;
	}
}
