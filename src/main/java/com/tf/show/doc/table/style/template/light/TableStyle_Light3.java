/*
 * Builds a fully gridded table style template: Whole_Table draws single 1.0-width main-color lines
 * on all four outer edges and in both inside directions. Horizontal and vertical band 1 add a
 * main-color fill with alpha 51, and first and last rows and columns get bold text. The last row
 * adds a double 4.0-width line above it, and the first row a heavier single 2.0-width line below
 * it. Each element goes into the inherited styles map, and getMainColor supplies every line and
 * fill color so that accent subclasses recolor by overriding it alone.
 */
package com.tf.show.doc.table.style.template.light;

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

public class TableStyle_Light3 extends DefaultTableStyle {

    public TableStyle_Light3(ShowDocument doc) {
        super(doc);
    }

    /**
     * Builds the Whole_Table entry: tx1 text plus six separate line contexts with identical
     * settings, one per border kind, so each can be changed without affecting the others.
     */
    @Override
    protected void initWholeTableStyle(ShowDocument doc) {
        TableStyleContext style = new TableStyleContext();
        MasterStyleContext ts = initTextStyle(doc);
        MSOColor color = new MSOColor(0);
        // scheme color type
        color.type = 8;
        // The text color is chosen by the tx1 ordinal and not by getMainColor, so accent variants
        // change only lines and fills.
        color.value = ColorSchemeKey.tx1.ordinal();
        initTextColor(ts, color);
        style.style = ts;

        // Outer borders here use an explicit width of 1.0 and a single compound line, in contrast
        // to the lineRef-based lines of Light2.
        TableLineContext left = new TableLineContext();
        left.setLineWidth(1.0);
        left.compoundLine = STCompoundLine.fromValue("sng");
        left.setLineColor(getMainColor());
        style.setLineContext(TableStyleBorderType.LeftBorder, left);

        TableLineContext right = new TableLineContext();
        right.setLineWidth(1.0);
        right.compoundLine = STCompoundLine.fromValue("sng");
        right.setLineColor(getMainColor());
        style.setLineContext(TableStyleBorderType.RightBorder, right);

        TableLineContext top = new TableLineContext();
        top.setLineWidth(1.0);
        top.compoundLine = STCompoundLine.fromValue("sng");
        top.setLineColor(getMainColor());
        style.setLineContext(TableStyleBorderType.TopBorder, top);

        TableLineContext bottom = new TableLineContext();
        bottom.setLineWidth(1.0);
        bottom.compoundLine = STCompoundLine.fromValue("sng");
        bottom.setLineColor(getMainColor());
        style.setLineContext(TableStyleBorderType.BottomBorder, bottom);

        // Unlike Light1 and Light2, the inside borders get real lines, which draws a grid between
        // every pair of cells.
        TableLineContext insideHorizontal = new TableLineContext();
        insideHorizontal.setLineWidth(1.0);
        insideHorizontal.compoundLine = STCompoundLine.fromValue("sng");
        insideHorizontal.setLineColor(getMainColor());
        style.setLineContext(TableStyleBorderType.InsideHorizontalBorder, insideHorizontal);

        TableLineContext insideVertical = new TableLineContext();
        insideVertical.setLineWidth(1.0);
        insideVertical.compoundLine = STCompoundLine.fromValue("sng");
        insideVertical.setLineColor(getMainColor());
        style.setLineContext(TableStyleBorderType.InsideVerticalBorder, insideVertical);

        styles.put(TableStyleElement.Whole_Table, style);
    }

    @Override
    protected void initBand1HorizontalStyle(ShowDocument doc) {
        TableStyleContext style = new TableStyleContext();
        // Band 1 fill is the main color with alpha 51, drawn beneath the grid lines set for the
        // whole table.
        style.setBackgroundColor(getMainColor());
        style.alpha = 51;

        styles.put(TableStyleElement.Band_1_Horizontal, style);
    }

    @Override
    protected void initBand1VerticalStyle(ShowDocument doc) {
        TableStyleContext style = new TableStyleContext();
        style.setBackgroundColor(getMainColor());
        style.alpha = 51;

        styles.put(TableStyleElement.Band_1_Vertical, style);
    }

    /**
     * @see com.tf.show.doc.table.style.template.DefaultTableStyle#initLastColumeStyle(com.tf.show.doc.ShowDocument)
     */
    @Override
    protected void initLastColumeStyle(ShowDocument doc) {
        // Last column adds bold over the whole-table text style and no border or fill of its own.
        TableStyleContext style = new TableStyleContext();
        MasterStyleContext ts = initTextStyle(doc);
        initTextStyleToWholeStyle(ts);
        initTextBoldStyle(ts, true);
        style.style = ts;
        styles.put(TableStyleElement.Last_Colume, style);
    }

    @Override
    protected void initFirstColumeStyle(ShowDocument doc) {
        TableStyleContext style = new TableStyleContext();
        MasterStyleContext ts = initTextStyle(doc);
        initTextStyleToWholeStyle(ts);
        initTextBoldStyle(ts, true);
        style.style = ts;

        styles.put(TableStyleElement.First_Colume, style);
    }

    @Override
    protected void initLastRowStyle(ShowDocument doc) {
        TableStyleContext style = new TableStyleContext();
        MasterStyleContext ts = initTextStyle(doc);
        initTextStyleToWholeStyle(ts);
        initTextBoldStyle(ts, true);
        style.style = ts;

        // A double compound line of width 4.0 above the last row sets it apart from the 1.0-width
        // grid.
        TableLineContext top = new TableLineContext();
        top.setLineWidth(4.0);
        top.compoundLine = STCompoundLine.fromValue("dbl");
        top.setLineColor(getMainColor());
        style.setLineContext(TableStyleBorderType.TopBorder, top);

        styles.put(TableStyleElement.Last_Row, style);
    }

    @Override
    protected void initFirstRowStyle(ShowDocument doc) {
        TableStyleContext style = new TableStyleContext();
        MasterStyleContext ts = initTextStyle(doc);
        initTextStyleToWholeStyle(ts);
        initTextBoldStyle(ts, true);
        style.style = ts;

        // The first row's bottom line is single but width 2.0, twice the grid width, so the header
        // boundary stands out without a fill.
        TableLineContext bottom = new TableLineContext();
        bottom.setLineWidth(2.0);
        bottom.compoundLine = STCompoundLine.fromValue("sng");
        bottom.setLineColor(getMainColor());
        style.setLineContext(TableStyleBorderType.BottomBorder, bottom);

        styles.put(TableStyleElement.First_Row, style);
    }

    /**
     * The single color source for all lines and band fills; returning a constant, it does not
     * depend on subclass fields being initialized.
     */
    @Override
    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.tx1;
    }

}
