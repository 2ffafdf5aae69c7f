/*
 * Defines a table style whose colors all come from one scheme key, returned by getMainColor, here
 * accent1. Each init method builds a TableStyleContext for one table element (text style,
 * per-border line contexts, background) and puts it into the inherited styles map under that
 * element's key. Because every border color, the band fills, the header background and both
 * background colors call getMainColor when they are built, a subclass that overrides only
 * getMainColor gets the whole style in its own accent. The accent2 to accent6 classes do exactly
 * this.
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
import com.tf.show.doc.text.MasterStyleContext;

public class TableStyle_Theme1_Accent1 extends DefaultTableStyle{
	
	public TableStyle_Theme1_Accent1(ShowDocument dc) {
		super(dc);
	}
	
	/**
	 * Background fill and effect refs (2 and 1) are fixed for every accent; only the paired colors
	 * below change with getMainColor.
	 */
	@Override
	public Integer getBackgroundFillRef()
	{
		return 2;
	}
	
	/**
	 * Returns a new MSOColor on each call with type code 8 and the main color's ordinal, so
	 * changing the result does not affect later calls.
	 */
	@Override
	public MSOColor getBackgroundFillColor()
	{
		MSOColor color = new MSOColor(0);
		color.type = 8;
		color.value = getMainColor().ordinal();
		return color;
	}

	@Override
	public Integer getBackgroundEffectRef()
	{
		return 1;
	}
	
	@Override
	public MSOColor getBackgroundEffectColor()
	{
		MSOColor color = new MSOColor(0);
		color.type = 8;
		color.value = getMainColor().ordinal();
		return color;
	}
	
	/**
	 * The single override point for the accent subclasses; everything built below reads the color
	 * through this method rather than naming accent1 directly.
	 */
	@Override
	protected ColorSchemeKey getMainColor()
	{
		return ColorSchemeKey.fromName("accent1");
	}
	
	@Override
	protected void initWholeTableStyle(ShowDocument dc) {

		TableStyleContext context = new TableStyleContext();
		
		MasterStyleContext textStyle = initTextStyle(dc);
		MSOColor cl = new MSOColor(0);
		cl.type = 8;
		// Body text uses dk1, not the accent, so only lines and fills change between the accent
		// variants.
		cl.value = ColorSchemeKey.fromName("dk1").ordinal();
		initTextColor(textStyle, cl);
		context.style = textStyle;
		
		// Each of the six borders gets its own TableLineContext with lineRef 1 in the main color,
		// so no two borders share one line object.
		TableLineContext lineContext = new TableLineContext();
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());
		
		context.setLineContext(TableStyleBorderType.LeftBorder, lineContext);
		
		lineContext = new TableLineContext();
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());
		context.setLineContext(TableStyleBorderType.RightBorder, lineContext);
		
		lineContext = new TableLineContext();
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());
		context.setLineContext(TableStyleBorderType.TopBorder, lineContext);
		
		lineContext = new TableLineContext();
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());
		context.setLineContext(TableStyleBorderType.BottomBorder, lineContext);
		
		lineContext = new TableLineContext();
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());
		context.setLineContext(TableStyleBorderType.InsideHorizontalBorder, lineContext);
		
		lineContext = new TableLineContext();
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());
		context.setLineContext(TableStyleBorderType.InsideVerticalBorder, lineContext);
		
		styles.put(TableStyleElement.Whole_Table, context);
		
	}
	
	/**
	 * The first horizontal band gets the main color as a background with alpha 102; the matching
	 * vertical band uses the same pair.
	 */
	@Override
	protected void initBand1HorizontalStyle(ShowDocument dc) {

		TableStyleContext context = new TableStyleContext();
		context.setBackgroundColor(getMainColor()); 
		context.alpha = 102;
		styles.put(TableStyleElement.Band_1_Horizontal, context);
		
	}

	/**
	 * Empty override that does not call super, so this class puts nothing under the second
	 * horizontal band element.
	 */
	@Override
	protected void initBand2HorizontalStyle(ShowDocument dc) {
		
	}
	
	/**
	 * Besides the shaded background, vertical bands carry top and bottom lines in the main color;
	 * left and right are left unset here.
	 */
	@Override
	protected void initBand1VerticalStyle(ShowDocument dc) {

		TableStyleContext context = new TableStyleContext();
		
		TableLineContext lineContext = new TableLineContext();
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());
		context.setLineContext(TableStyleBorderType.TopBorder, lineContext);
		
		lineContext = new TableLineContext();
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());
		context.setLineContext(TableStyleBorderType.BottomBorder, lineContext);

		context.setBackgroundColor(getMainColor());
		context.alpha = 102;
		
		styles.put(TableStyleElement.Band_1_Vertical, context);
	
	}

	/**
	 * Empty override, like the second horizontal band: no entry is put for the second vertical
	 * band.
	 */
	@Override
	protected void initBand2VerticalStyle(ShowDocument dc) {
		
	}

	/**
	 * The last column reuses the whole-table text setup, then turns on bold. Its left border uses
	 * lineRef 2, set apart from the lineRef 1 on its other outer and inside horizontal lines, and
	 * it has no inside vertical line.
	 */
	@Override
	protected void initLastColumeStyle(ShowDocument dc) {

		TableStyleContext context = new TableStyleContext();
		
		MasterStyleContext textStyle = initTextStyle(dc);
		initTextStyleToWholeStyle(textStyle);
		initTextBoldStyle(textStyle, true);
		context.style = textStyle;
		
		// lineRef 2 on the left edge is what sets the last column's divider apart from the rest of
		// the table's lines.
		TableLineContext lineContext = new TableLineContext();
		lineContext.lineRef = 2;
		lineContext.setLineColor(getMainColor());
		context.setLineContext(TableStyleBorderType.LeftBorder, lineContext);
		
		lineContext = new TableLineContext();
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());
		context.setLineContext(TableStyleBorderType.RightBorder, lineContext);
		
		lineContext = new TableLineContext();
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());
		context.setLineContext(TableStyleBorderType.TopBorder, lineContext);
		
		lineContext = new TableLineContext();
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());
		context.setLineContext(TableStyleBorderType.BottomBorder, lineContext);
		
		lineContext = new TableLineContext();
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());
		context.setLineContext(TableStyleBorderType.InsideHorizontalBorder, lineContext);
		
		context.setLineContext(TableStyleBorderType.InsideVerticalBorder, null);
		
		styles.put(TableStyleElement.Last_Colume, context);
	
	}

	/**
	 * Mirror of the last column: bold text, lineRef 2 on the right border facing the body, lineRef
	 * 1 elsewhere, and no inside vertical line.
	 */
	@Override
	protected void initFirstColumeStyle(ShowDocument dc) {

		TableStyleContext context = new TableStyleContext();
		
		MasterStyleContext textStyle = initTextStyle(dc);
		initTextStyleToWholeStyle(textStyle);
		initTextBoldStyle(textStyle, true);
		context.style = textStyle;
		
		TableLineContext lineContext = new TableLineContext();
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());
		context.setLineContext(TableStyleBorderType.LeftBorder, lineContext);
		
		lineContext = new TableLineContext();
		lineContext.lineRef = 2;
		lineContext.setLineColor(getMainColor());
		context.setLineContext(TableStyleBorderType.RightBorder, lineContext);
		
		lineContext = new TableLineContext();
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());
		context.setLineContext(TableStyleBorderType.TopBorder, lineContext);
		
		lineContext = new TableLineContext();
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());
		context.setLineContext(TableStyleBorderType.BottomBorder, lineContext);
		
		lineContext = new TableLineContext();
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());
		context.setLineContext(TableStyleBorderType.InsideHorizontalBorder, lineContext);
		
		context.setLineContext(TableStyleBorderType.InsideVerticalBorder, null);
		
		styles.put(TableStyleElement.First_Colume, context);
	
	}

	/**
	 * The last row gets bold text and lineRef 2 on both its top and bottom borders, with lineRef 1
	 * on the sides and no inside lines in either direction.
	 */
	@Override
	protected void initLastRowStyle(ShowDocument dc) {

		TableStyleContext context = new TableStyleContext();
		
		MasterStyleContext textStyle = initTextStyle(dc);
		initTextStyleToWholeStyle(textStyle);
		initTextBoldStyle(textStyle, true);
		context.style = textStyle;
		
		TableLineContext lineContext = new TableLineContext();
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());
		context.setLineContext(TableStyleBorderType.LeftBorder, lineContext);
		
		lineContext = new TableLineContext();
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());
		context.setLineContext(TableStyleBorderType.RightBorder, lineContext);
		
		lineContext = new TableLineContext();
		lineContext.lineRef = 2;
		lineContext.setLineColor(getMainColor());
		context.setLineContext(TableStyleBorderType.TopBorder, lineContext);
		
		lineContext = new TableLineContext();
		lineContext.lineRef = 2;
		lineContext.setLineColor(getMainColor());
		context.setLineContext(TableStyleBorderType.BottomBorder, lineContext);
		
		context.setLineContext(TableStyleBorderType.InsideHorizontalBorder, null);
		context.setLineContext(TableStyleBorderType.InsideVerticalBorder, null);
		
		styles.put(TableStyleElement.Last_Row, context);

	}

	/**
	 * The header row is the only element that fills with the full main color and no alpha, so its
	 * text is switched to lt1 after the whole-table setup and bold are applied.
	 */
	@Override
	protected void initFirstRowStyle(ShowDocument dc) {

		TableStyleContext context = new TableStyleContext();
		
		MasterStyleContext textStyle = initTextStyle(dc);
		initTextStyleToWholeStyle(textStyle);
		initTextBoldStyle(textStyle, true);
		// Applied after initTextStyleToWholeStyle, so lt1 replaces the text color that step brings
		// in.
		MSOColor cl = new MSOColor(0);
		cl.type = 8;
		cl.value = ColorSchemeKey.fromName("lt1").ordinal();
		initTextColor(textStyle, cl);
		context.style = textStyle;
		
		TableLineContext lineContext = new TableLineContext();
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());
		context.setLineContext(TableStyleBorderType.LeftBorder, lineContext);
		
		lineContext = new TableLineContext();
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());
		context.setLineContext(TableStyleBorderType.RightBorder, lineContext);
		
		lineContext = new TableLineContext();
		lineContext.lineRef = 1;
		lineContext.setLineColor(getMainColor());
		context.setLineContext(TableStyleBorderType.TopBorder, lineContext);
		
		// The bottom border under the header uses lt1 with lineRef 2, not the main color, which
		// separates the filled header from the first body row.
		lineContext = new TableLineContext();
		lineContext.lineRef = 2;
		lineContext.setLineColor(ColorSchemeKey.fromName("lt1"));
		context.setLineContext(TableStyleBorderType.BottomBorder, lineContext);
		
		context.setLineContext(TableStyleBorderType.InsideHorizontalBorder, null);
		context.setLineContext(TableStyleBorderType.InsideVerticalBorder, null);
		
		// No alpha is set here, unlike the band contexts that use 102.
		context.setBackgroundColor(getMainColor());
		
		styles.put(TableStyleElement.First_Row, context);

	}
}
