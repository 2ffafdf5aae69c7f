/*
 * Builds a filled table style in which getMainColor, dk1 here and overridden by the accent
 * subclasses, colors the body, bands and edge rows and columns, and all lines are lt1. Each init
 * method makes a new TableStyleContext for one element and stores it in the inherited styles under
 * that element's key. The whole table is the main color at tint 0.2 with dk1 text and single
 * 1.0-width lt1 lines on all six edges. Bands use the same color at tint 0.4. The header row, last
 * row, first column and last column are solid main color with bold lt1 text. The header row gets a
 * 3.0-width lt1 bottom line and the last row a 3.0-width lt1 top line.
 */
package com.tf.show.doc.table.style.template.medium;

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

public class TableStyle_Medium2 extends DefaultTableStyle {

    /**
     * Resolved by name through fromName rather than the constant used in Medium1. This one value
     * feeds every fill in this class, while lines and most text stay lt1.
     */
    @Override
    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.fromName("dk1");
    }

    public TableStyle_Medium2(ShowDocument _doc) {
        super(_doc);
    }

    /**
     * Odd horizontal bands reuse the main color at tint 0.4, a different amount from the whole
     * table's 0.2, so banded rows stand apart from the other rows.
     */
    @Override
    protected void initBand1HorizontalStyle(ShowDocument _doc) {
        TableStyleContext ctx = new TableStyleContext();
        ctx.setBackgroundColor(getMainColor());
        ctx.tint = 0.4f;
        styles.put(TableStyleElement.Band_1_Horizontal, ctx);
    }

    /**
     * Same fill and tint as the horizontal bands, stored under the vertical band key.
     */
    @Override
    protected void initBand1VerticalStyle(ShowDocument _doc) {
        TableStyleContext ctx = new TableStyleContext();
        ctx.setBackgroundColor(getMainColor());
        ctx.tint = 0.4f;
        styles.put(TableStyleElement.Band_1_Vertical, ctx);
    }

    /**
     * First column is styled like the header: a solid main-color fill with bold lt1 text, but
     * without the thicker separator line.
     */
    @Override
    protected void initFirstColumeStyle(ShowDocument _doc) {
        TableStyleContext ctx = new TableStyleContext();
        MasterStyleContext textStyle = initTextStyle(_doc);
        initTextStyleToWholeStyle(textStyle);
        initTextBoldStyle(textStyle, true);

        // As in the other elements, value holds lt1's ordinal in ColorSchemeKey together with type
        // 8, so it depends on the enum's order.
        MSOColor textColor = new MSOColor(0);
        textColor.type = 8;
        textColor.value = ColorSchemeKey.fromName("lt1").ordinal();
        initTextColor(textStyle, textColor);

        ctx.style = textStyle;
        ctx.setBackgroundColor(getMainColor());
        styles.put(TableStyleElement.First_Colume, ctx);
    }

    /**
     * Header row: bold lt1 text on a solid main-color fill.
     */
    @Override
    protected void initFirstRowStyle(ShowDocument _doc) {
        TableStyleContext ctx = new TableStyleContext();
        MasterStyleContext textStyle = initTextStyle(_doc);
        initTextStyleToWholeStyle(textStyle);
        initTextBoldStyle(textStyle, true);

        MSOColor textColor = new MSOColor(0);
        textColor.type = 8;
        textColor.value = ColorSchemeKey.fromName("lt1").ordinal();
        initTextColor(textStyle, textColor);

        ctx.style = textStyle;

        // A 3.0-width lt1 line under the header, thicker than the 1.0 grid lines, separates it
        // from the body.
        TableLineContext lineContext = new TableLineContext();
        lineContext.setLineWidth(3.0);
        lineContext.compoundLine = STCompoundLine.fromValue("sng");
        lineContext.setLineColor(ColorSchemeKey.fromName("lt1"));
        ctx.setLineContext(TableStyleBorderType.BottomBorder, lineContext);
        ctx.setBackgroundColor(getMainColor());
        styles.put(TableStyleElement.First_Row, ctx);
    }

    /**
     * Last column matches the first column: a solid main-color fill with bold lt1 text.
     */
    @Override
    protected void initLastColumeStyle(ShowDocument _doc) {
        TableStyleContext ctx = new TableStyleContext();
        MasterStyleContext textStyle = initTextStyle(_doc);
        initTextStyleToWholeStyle(textStyle);
        initTextBoldStyle(textStyle, true);

        MSOColor textColor = new MSOColor(0);
        textColor.type = 8;
        textColor.value = ColorSchemeKey.fromName("lt1").ordinal();
        initTextColor(textStyle, textColor);
        ctx.style = textStyle;

        ctx.setBackgroundColor(getMainColor());
        styles.put(TableStyleElement.Last_Colume, ctx);
    }

    /**
     * Last row mirrors the header, with the thick lt1 line on its top edge instead of its bottom
     * edge.
     */
    @Override
    protected void initLastRowStyle(ShowDocument _doc) {
        TableStyleContext ctx = new TableStyleContext();
        MasterStyleContext textStyle = initTextStyle(_doc);
        initTextStyleToWholeStyle(textStyle);
        initTextBoldStyle(textStyle, true);

        MSOColor textColor = new MSOColor(0);
        textColor.type = 8;
        textColor.value = ColorSchemeKey.fromName("lt1").ordinal();
        initTextColor(textStyle, textColor);
        ctx.style = textStyle;

        // Width 3.0 single line in lt1, the same as the header's bottom line, placed here on the
        // top edge.
        TableLineContext lineContext = new TableLineContext();
        lineContext.setLineWidth(3.0);
        lineContext.compoundLine = STCompoundLine.fromValue("sng");
        lineContext.setLineColor(ColorSchemeKey.fromName("lt1"));
        ctx.setLineContext(TableStyleBorderType.TopBorder, lineContext);

        ctx.setBackgroundColor(getMainColor());
        styles.put(TableStyleElement.Last_Row, ctx);
    }

    /**
     * Base style for all cells: dk1 text on the main color at tint 0.2, with lt1 grid lines.
     */
    @Override
    protected void initWholeTableStyle(ShowDocument _doc) {
        TableStyleContext ctx = new TableStyleContext();

        MasterStyleContext textStyle = initTextStyle(_doc);
        MSOColor textColor = new MSOColor(0);
        textColor.type = 8;
        textColor.value = ColorSchemeKey.fromName("dk1").ordinal();
        initTextColor(textStyle, textColor);
        ctx.style = textStyle;

        // All six edges, the outer four plus inside horizontal and vertical, get their own new lt1
        // single line of width 1.0; no line object is shared between edges.
        TableLineContext lineContext = new TableLineContext();
        lineContext.setLineWidth(1.0);
        lineContext.compoundLine = STCompoundLine.fromValue("sng");
        lineContext.setLineColor(ColorSchemeKey.fromName("lt1"));
        ctx.setLineContext(TableStyleBorderType.LeftBorder, lineContext);

        lineContext = new TableLineContext();
        lineContext.setLineWidth(1.0);
        lineContext.compoundLine = STCompoundLine.fromValue("sng");
        lineContext.setLineColor(ColorSchemeKey.fromName("lt1"));
        ctx.setLineContext(TableStyleBorderType.RightBorder, lineContext);

        lineContext = new TableLineContext();
        lineContext.setLineWidth(1.0);
        lineContext.compoundLine = STCompoundLine.fromValue("sng");
        lineContext.setLineColor(ColorSchemeKey.fromName("lt1"));
        ctx.setLineContext(TableStyleBorderType.TopBorder, lineContext);

        lineContext = new TableLineContext();
        lineContext.setLineWidth(1.0);
        lineContext.compoundLine = STCompoundLine.fromValue("sng");
        lineContext.setLineColor(ColorSchemeKey.fromName("lt1"));
        ctx.setLineContext(TableStyleBorderType.BottomBorder, lineContext);

        lineContext = new TableLineContext();
        lineContext.setLineWidth(1.0);
        lineContext.compoundLine = STCompoundLine.fromValue("sng");
        lineContext.setLineColor(ColorSchemeKey.fromName("lt1"));
        ctx.setLineContext(TableStyleBorderType.InsideHorizontalBorder, lineContext);

        lineContext = new TableLineContext();
        lineContext.setLineWidth(1.0);
        lineContext.compoundLine = STCompoundLine.fromValue("sng");
        lineContext.setLineColor(ColorSchemeKey.fromName("lt1"));
        ctx.setLineContext(TableStyleBorderType.InsideVerticalBorder, lineContext);

        // Tint 0.2 makes the body fill different from the bands at 0.4 and from the header, last
        // row and edge columns, which set no tint.
        ctx.setBackgroundColor(getMainColor());
        ctx.tint = 0.2f;
        styles.put(TableStyleElement.Whole_Table, ctx);
    }

}
