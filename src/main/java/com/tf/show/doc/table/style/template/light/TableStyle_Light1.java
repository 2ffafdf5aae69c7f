/*
 * Builds one table style template by creating a TableStyleContext for each table part and storing
 * it in the inherited styles map under its TableStyleElement key. Whole_Table gets tx1 text plus
 * single 1.0-width top and bottom borders. The first horizontal and vertical bands get a
 * main-color fill with alpha 51. First and last rows and columns get bold text, with a single line
 * under the first row and over the last. Every border and fill color comes from getMainColor, so a
 * subclass can recolor the whole template by overriding only that method.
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

public class TableStyle_Light1 extends DefaultTableStyle {

    public TableStyle_Light1(ShowDocument doc) {
        super(doc);
    }

    /**
     * Builds the Whole_Table entry: a text style colored with the tx1 scheme slot, then all six
     * border kinds set explicitly, with only top and bottom receiving a line.
     */
    @Override
    protected void initWholeTableStyle(ShowDocument doc) {
        TableStyleContext style = new TableStyleContext();
        MasterStyleContext ts = initTextStyle(doc);
        MSOColor color = new MSOColor(0);
        // scheme color type
        color.type = 8;
        // The scheme color is stored as the key's ordinal, so reordering the ColorSchemeKey
        // constants would change which slot this value selects.
        color.value = ColorSchemeKey.tx1.ordinal();
        // Text color is fixed to tx1 rather than taken from getMainColor, so the accent subclasses
        // keep tx1 text and change only lines and fills.
        initTextColor(ts, color);
        style.style = ts;
        // Left and right borders are given a null line context, so the outer frame consists of the
        // top and bottom lines only.
        style.setLineContext(TableStyleBorderType.LeftBorder, null);
        style.setLineContext(TableStyleBorderType.RightBorder, null);

        // Each border gets its own TableLineContext; sharing one object between top and bottom
        // would make a later change to one silently alter the other.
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

        // Inside borders are also null, so this element draws no lines between cells.
        style.setLineContext(TableStyleBorderType.InsideHorizontalBorder, null);
        style.setLineContext(TableStyleBorderType.InsideVerticalBorder, null);


        styles.put(TableStyleElement.Whole_Table, style);
    }

    /**
     * Horizontal band 1 adds only a fill: main color with alpha 51, and no text or border
     * settings.
     */
    @Override
    protected void initBand1HorizontalStyle(ShowDocument doc) {
        TableStyleContext style = new TableStyleContext();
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
        // Last column carries text formatting only, bold on top of the whole-table text style,
        // with no borders or fill.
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


        // The line above the last row repeats the Whole_Table top-border spec: single, width 1.0,
        // main color.
        TableLineContext top = new TableLineContext();
        top.setLineWidth(1.0);
        top.compoundLine = STCompoundLine.fromValue("sng");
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


        // A single 1.0-width main-color line below the first row separates it from the body.
        TableLineContext bottom = new TableLineContext();
        bottom.setLineWidth(1.0);
        bottom.compoundLine = STCompoundLine.fromValue("sng");
        bottom.setLineColor(getMainColor());
        style.setLineContext(TableStyleBorderType.BottomBorder, bottom);

        styles.put(TableStyleElement.First_Row, style);
    }

    /**
     * Every border and band fill above reads its color from here, and the accent subclasses
     * override only this. It returns a constant and reads no field, so it gives the same answer
     * even if called before a subclass constructor body has run.
     */
    @Override
    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.tx1;
    }

}
