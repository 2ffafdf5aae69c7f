/*
 * Builds a table style template whose lines use lineRef 1 with the main color instead of an
 * explicit width and compound type. Whole_Table gets all four outer borders but no inside ones;
 * horizontal band 1 adds top and bottom lines, and both vertical bands add left and right lines.
 * The first row is filled with the main color through fill reference 1 and uses bg1 text, while
 * the last row gets a double 4.0-width line above it. First and last rows and columns are bold.
 * Each element is stored in the inherited styles map, and the accent subclasses recolor it by
 * overriding getMainColor.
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

public class TableStyle_Light2 extends DefaultTableStyle {

    public TableStyle_Light2(ShowDocument doc) {
        super(doc);
    }

    /**
     * Builds the Whole_Table entry: tx1 text and a four-sided outer frame, each side a separate
     * TableLineContext so that sides can be changed independently.
     */
    @Override
    protected void initWholeTableStyle(ShowDocument doc) {
        TableStyleContext style = new TableStyleContext();
        MasterStyleContext ts = initTextStyle(doc);
        MSOColor color = new MSOColor(0);
        // scheme color type
        color.type = 8;
        // The scheme slot is stored by ordinal, so the order of the ColorSchemeKey constants
        // decides which color this selects; the text stays tx1 even in the accent subclasses.
        color.value = ColorSchemeKey.tx1.ordinal();
        initTextColor(ts, color);
        style.style = ts;

        TableLineContext left = new TableLineContext();
        // These lines set lineRef and color but no width or compound type, unlike the explicit
        // single lines used in Light1 and Light3.
        left.lineRef = 1;
        left.setLineColor(getMainColor());
        style.setLineContext(TableStyleBorderType.LeftBorder, left);

        TableLineContext right = new TableLineContext();
        right.lineRef = 1;
        right.setLineColor(getMainColor());
        style.setLineContext(TableStyleBorderType.RightBorder, right);

        TableLineContext top = new TableLineContext();
        top.lineRef = 1;
        top.setLineColor(getMainColor());
        style.setLineContext(TableStyleBorderType.TopBorder, top);

        TableLineContext bottom = new TableLineContext();
        bottom.lineRef = 1;
        bottom.setLineColor(getMainColor());
        style.setLineContext(TableStyleBorderType.BottomBorder, bottom);

        // Inside borders are null here, so between cells only the band elements below contribute
        // lines.
        style.setLineContext(TableStyleBorderType.InsideHorizontalBorder, null);
        style.setLineContext(TableStyleBorderType.InsideVerticalBorder, null);


        styles.put(TableStyleElement.Whole_Table, style);
    }

    /**
     * Horizontal band 1 has no fill; it marks alternate rows with top and bottom main-color lines
     * instead.
     */
    @Override
    protected void initBand1HorizontalStyle(ShowDocument doc) {
        TableStyleContext style = new TableStyleContext();

        TableLineContext top = new TableLineContext();
        top.lineRef = 1;
        top.setLineColor(getMainColor());
        style.setLineContext(TableStyleBorderType.TopBorder, top);

        TableLineContext bottom = new TableLineContext();
        bottom.lineRef = 1;
        bottom.setLineColor(getMainColor());
        style.setLineContext(TableStyleBorderType.BottomBorder, bottom);

        styles.put(TableStyleElement.Band_1_Horizontal, style);
    }

    /**
     * Vertical band 1 frames its columns with left and right main-color lines, matching the outer
     * frame's line settings.
     */
    @Override
    protected void initBand1VerticalStyle(ShowDocument doc) {
        TableStyleContext style = new TableStyleContext();

        TableLineContext left = new TableLineContext();
        left.lineRef = 1;
        left.setLineColor(getMainColor());
        style.setLineContext(TableStyleBorderType.LeftBorder, left);

        TableLineContext right = new TableLineContext();
        right.lineRef = 1;
        right.setLineColor(getMainColor());
        style.setLineContext(TableStyleBorderType.RightBorder, right);

        styles.put(TableStyleElement.Band_1_Vertical, style);
    }

    /**
     * Band 2 vertical repeats the band 1 vertical lines, so both alternating column sets get the
     * same left and right borders; band 2 horizontal is not overridden here.
     */
    @Override
    protected void initBand2VerticalStyle(ShowDocument doc) {
        TableStyleContext style = new TableStyleContext();

        TableLineContext left = new TableLineContext();
        left.lineRef = 1;
        left.setLineColor(getMainColor());
        style.setLineContext(TableStyleBorderType.LeftBorder, left);

        TableLineContext right = new TableLineContext();
        right.lineRef = 1;
        right.setLineColor(getMainColor());
        style.setLineContext(TableStyleBorderType.RightBorder, right);

        styles.put(TableStyleElement.Band_2_Vertical, style);
    }

    /**
     * @see com.tf.show.doc.table.style.template.DefaultTableStyle#initLastColumeStyle(com.tf.show.doc.ShowDocument)
     */
    @Override
    protected void initLastColumeStyle(ShowDocument doc) {
        // Last column takes the whole-table text style with bold added, and sets no border or
        // fill.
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

        // The last row is set off by a double compound line of width 4.0 above it, heavier than
        // the outer frame lines.
        TableLineContext top = new TableLineContext();
        top.setLineWidth(4.0);
        top.compoundLine = STCompoundLine.fromValue("dbl");
        top.setLineColor(getMainColor());
        style.setLineContext(TableStyleBorderType.TopBorder, top);

        styles.put(TableStyleElement.Last_Row, style);
    }

    /**
     * The first row combines bold text, bg1 text color and a solid main-color fill, giving light
     * text on the main color.
     */
    @Override
    protected void initFirstRowStyle(ShowDocument doc) {
        TableStyleContext style = new TableStyleContext();
        MasterStyleContext ts = initTextStyle(doc);
        initTextStyleToWholeStyle(ts);
        initTextBoldStyle(ts, true);
        MSOColor color = new MSOColor(0);
        // scheme color type
        color.type = 8;
        // bg1 replaces the tx1 text color used elsewhere, so header text contrasts with the
        // main-color fill set below.
        color.value = ColorSchemeKey.bg1.ordinal();
        initTextColor(ts, color);
        style.style = ts;

        // The fill reference and the background color are both set; the background color comes
        // from getMainColor, so an accent subclass changes the header fill as well.
        style.setFillRef(1);
        style.setBackgroundColor(getMainColor());

        styles.put(TableStyleElement.First_Row, style);
    }

    /**
     * Feeds every line and fill color above; subclasses override only this, and as a constant it
     * does not depend on any field being set.
     */
    @Override
    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.tx1;
    }

}
