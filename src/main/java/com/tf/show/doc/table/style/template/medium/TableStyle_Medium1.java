/*
 * Builds a table style whose colored parts come from getMainColor, which is dk1 here and which the
 * accent subclasses override to recolor the style. Each init method creates a fresh
 * TableStyleContext for one table element and puts it into the inherited styles under that
 * element's key. The whole table gets dk1 text, an lt1 fill and single 1.0-width main-color lines
 * on the four outer edges and between rows, with null passed for the line between columns. The
 * bands are main color at tint 0.2, and the header row is a main-color fill with bold lt1 text.
 * The last row has bold text on lt1 with a double 4.0-width main-color line on top.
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

public class TableStyle_Medium1 extends DefaultTableStyle {

    /**
     * This value supplies the band fills, the header fill and every border color in this class.
     * Overriding only this method recolors those parts while text colors and the lt1 fills stay
     * fixed.
     */
    @Override
    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.dk1;
    }

    public TableStyle_Medium1(ShowDocument _doc) {
        super(_doc);
    }

    /**
     * Odd horizontal bands get only a fill: the main color with tint 0.2, and no text or line
     * settings.
     */
    @Override
    protected void initBand1HorizontalStyle(ShowDocument _doc) {
        TableStyleContext ctx = new TableStyleContext();

        ctx.setBackgroundColor(getMainColor());
        ctx.tint = 0.2f;
        styles.put(TableStyleElement.Band_1_Horizontal, ctx);
    }

    /**
     * Same fill and tint as the horizontal bands, stored under the vertical band key.
     */
    @Override
    protected void initBand1VerticalStyle(ShowDocument _doc) {
        TableStyleContext ctx = new TableStyleContext();

        ctx.setBackgroundColor(getMainColor());
        ctx.tint = 0.2f;
        styles.put(TableStyleElement.Band_1_Vertical, ctx);
    }

    /**
     * First column differs from the body only by bold text; it sets no fill or lines of its own.
     */
    @Override
    protected void initFirstColumeStyle(ShowDocument _doc) {
        TableStyleContext ctx = new TableStyleContext();

        MasterStyleContext textStyle = initTextStyle(_doc);
        initTextStyleToWholeStyle(textStyle);
        initTextBoldStyle(textStyle, true);
        ctx.style = textStyle;
        styles.put(TableStyleElement.First_Colume, ctx);
    }

    /**
     * Header row: bold text recolored to lt1 over a solid main-color fill, so the text stays
     * readable on the dark or accent background.
     */
    @Override
    protected void initFirstRowStyle(ShowDocument _doc) {
        TableStyleContext ctx = new TableStyleContext();
        MasterStyleContext textStyle = initTextStyle(_doc);
        initTextStyleToWholeStyle(textStyle);
        initTextBoldStyle(textStyle, true);

        // The color is created with 0 and then has type and value overwritten; value is the
        // ordinal of lt1 in ColorSchemeKey, so reordering that enum's constants changes which
        // color is stored.
        MSOColor textColor = new MSOColor(0);
        textColor.type = 8;
        textColor.value = ColorSchemeKey.fromName("lt1").ordinal();
        initTextColor(textStyle, textColor);

        ctx.style = textStyle;

        ctx.setBackgroundColor(getMainColor());
        styles.put(TableStyleElement.First_Row, ctx);
    }

    /**
     * Last column mirrors the first column: bold text only.
     */
    @Override
    protected void initLastColumeStyle(ShowDocument _doc) {
        TableStyleContext ctx = new TableStyleContext();
        MasterStyleContext textStyle = initTextStyle(_doc);
        initTextStyleToWholeStyle(textStyle);
        initTextBoldStyle(textStyle, true);
        ctx.style = textStyle;
        styles.put(TableStyleElement.Last_Colume, ctx);
    }

    /**
     * Last row keeps the default text color, made bold, on an lt1 fill.
     */
    @Override
    protected void initLastRowStyle(ShowDocument _doc) {
        TableStyleContext ctx = new TableStyleContext();
        MasterStyleContext textStyle = initTextStyle(_doc);
        initTextStyleToWholeStyle(textStyle);
        initTextBoldStyle(textStyle, true);
        ctx.style = textStyle;
        TableLineContext lineContext = new TableLineContext();
        // A double line of width 4.0 in the main color is set on the top edge only, which marks
        // off the last row from the body.
        lineContext.setLineWidth(4.0);
        lineContext.compoundLine = STCompoundLine.fromValue("dbl");
        lineContext.setLineColor(getMainColor());
        ctx.setLineContext(TableStyleBorderType.TopBorder, lineContext);
        ctx.setBackgroundColor(ColorSchemeKey.fromName("lt1"));
        styles.put(TableStyleElement.Last_Row, ctx);
    }

    /**
     * Base style for every cell before the element styles above, with dk1 text, lt1 fill and
     * main-color grid lines.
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

        // Each edge gets its own new TableLineContext, so the five line objects are never shared
        // and a change to one edge leaves the others as they are.
        TableLineContext lineContext = new TableLineContext();
        lineContext.setLineWidth(1.0);
        lineContext.compoundLine = STCompoundLine.fromValue("sng");
        lineContext.setLineColor(getMainColor());
        ctx.setLineContext(TableStyleBorderType.LeftBorder, lineContext);

        lineContext = new TableLineContext();
        lineContext.setLineWidth(1.0);
        lineContext.compoundLine = STCompoundLine.fromValue("sng");
        lineContext.setLineColor(getMainColor());
        ctx.setLineContext(TableStyleBorderType.RightBorder, lineContext);
        lineContext = new TableLineContext();
        lineContext.setLineWidth(1.0);
        lineContext.compoundLine = STCompoundLine.fromValue("sng");
        lineContext.setLineColor(getMainColor());

        ctx.setLineContext(TableStyleBorderType.TopBorder, lineContext);

        lineContext = new TableLineContext();
        lineContext.setLineWidth(1.0);
        lineContext.compoundLine = STCompoundLine.fromValue("sng");
        lineContext.setLineColor(getMainColor());
        ctx.setLineContext(TableStyleBorderType.BottomBorder, lineContext);

        lineContext = new TableLineContext();
        lineContext.setLineWidth(1.0);
        lineContext.compoundLine = STCompoundLine.fromValue("sng");
        lineContext.setLineColor(getMainColor());
        ctx.setLineContext(TableStyleBorderType.InsideHorizontalBorder, lineContext);

        // Unlike the five edges above, the inside vertical edge receives null instead of a line,
        // so no main-color line is set between columns.
        ctx.setLineContext(TableStyleBorderType.InsideVerticalBorder, null);

        ctx.setBackgroundColor(ColorSchemeKey.fromName("lt1"));
        styles.put(TableStyleElement.Whole_Table, ctx);
    }
}
