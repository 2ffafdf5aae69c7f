/*
 * Defines a themed table style by overriding the DefaultTableStyle element hooks. Each hook builds
 * a fresh TableStyleContext, fills in its text style, background or border lines, and stores it in
 * the inherited styles map under one TableStyleElement key. The main colour comes only from
 * getMainColor(), which supplies the four outer borders and the background fill and effect
 * colours. Text, banding and the edge-row and edge-column borders use the lt1 scheme key instead.
 * A subclass can therefore change the accent by overriding getMainColor() alone.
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

public class TableStyle_Theme2_Accent1 extends DefaultTableStyle {

    public TableStyle_Theme2_Accent1(ShowDocument doc) {
        super(doc);
    }

    /**
     * Returns the constant 3, the same value that getBackgroundEffectRef() returns.
     */
    @Override
    public Integer getBackgroundFillRef() {
        return 3;
    }

    /**
     * Builds a new MSOColor on each call and sets its value to the ordinal of getMainColor(), so
     * the scheme key is stored by its position. Reordering the ColorSchemeKey constants would
     * change the stored value; type is set to 8, as for the other MSOColor built here.
     */
    @Override
    public MSOColor getBackgroundFillColor() {
        MSOColor phColor = new MSOColor(0);
        phColor.type = 8;
        phColor.value = getMainColor().ordinal();
        return phColor;
    }

    @Override
    public Integer getBackgroundEffectRef() {
        return 3;
    }

    /**
     * Builds its colour the same way as getBackgroundFillColor(), so the fill and effect colours
     * always resolve to the same main colour.
     */
    @Override
    public MSOColor getBackgroundEffectColor() {
        MSOColor phColor = new MSOColor(0);
        phColor.type = 8;
        phColor.value = getMainColor().ordinal();
        return phColor;
    }

    /**
     * Whole-table element: text is coloured with the lt1 scheme key, the four outer borders use
     * line reference 1 in the main colour, and null is passed for both inside borders.
     */
    @Override
    protected void initWholeTableStyle(ShowDocument doc) {
        TableStyleContext tableStyle = new TableStyleContext();
        MasterStyleContext style = initTextStyle(doc);
        MSOColor color = new MSOColor(0);
        color.type = 8;
        // The text colour uses the same type 8 encoding as the background colours, with the lt1
        // key's ordinal as its value.
        color.value = ColorSchemeKey.fromName("lt1").ordinal();
        initTextColor(style, color);
        tableStyle.style = style;

        TableLineContext leftLine = new TableLineContext();
        leftLine.lineRef = 1;
        leftLine.setLineColor(getMainColor());
        tableStyle.setLineContext(TableStyleContext.TableStyleBorderType.LeftBorder, leftLine);
        TableLineContext rightLine = new TableLineContext();
        rightLine.lineRef = 1;
        rightLine.setLineColor(getMainColor());
        tableStyle.setLineContext(TableStyleContext.TableStyleBorderType.RightBorder, rightLine);

        TableLineContext topLine = new TableLineContext();
        topLine.lineRef = 1;
        topLine.setLineColor(getMainColor());
        tableStyle.setLineContext(TableStyleContext.TableStyleBorderType.TopBorder, topLine);
        TableLineContext bottomLine = new TableLineContext();
        bottomLine.lineRef = 1;
        bottomLine.setLineColor(getMainColor());
        tableStyle.setLineContext(TableStyleContext.TableStyleBorderType.BottomBorder, bottomLine);

        tableStyle.setLineContext(TableStyleContext.TableStyleBorderType.InsideHorizontalBorder, null);
        tableStyle.setLineContext(TableStyleContext.TableStyleBorderType.InsideVerticalBorder, null);
        styles.put(TableStyleElement.Whole_Table, tableStyle);
    }

    /**
     * Horizontal banding gets an lt1 background with alpha 51; the vertical band below uses
     * identical settings.
     */
    @Override
    protected void initBand1HorizontalStyle(ShowDocument doc) {
        TableStyleContext tableStyle = new TableStyleContext();
        tableStyle.setBackgroundColor(ColorSchemeKey.fromName("lt1"));
        tableStyle.alpha = 51;
        styles.put(TableStyleElement.Band_1_Horizontal, tableStyle);
    }

    @Override
    protected void initBand1VerticalStyle(ShowDocument doc) {
        TableStyleContext tableStyle = new TableStyleContext();
        tableStyle.setBackgroundColor(ColorSchemeKey.fromName("lt1"));
        tableStyle.alpha = 51;
        styles.put(TableStyleElement.Band_1_Vertical, tableStyle);
    }

    /**
     * Last column: copies the whole-table text settings into a fresh text style through
     * initTextStyleToWholeStyle, makes it bold, and adds an lt1 line with reference 2 on its left
     * edge.
     */
    @Override
    protected void initLastColumeStyle(ShowDocument doc) {
        TableStyleContext tableStyle = new TableStyleContext();
        MasterStyleContext style = initTextStyle(doc);
        initTextStyleToWholeStyle(style);
        initTextBoldStyle(style, true);
        tableStyle.style = style;

        TableLineContext leftLine = new TableLineContext();
        leftLine.lineRef = 2;
        leftLine.setLineColor(ColorSchemeKey.fromName("lt1"));
        tableStyle.setLineContext(TableStyleBorderType.LeftBorder, leftLine);
        styles.put(TableStyleElement.Last_Colume, tableStyle);
    }

    /**
     * Mirror of the last column: the same bold text, with the lt1 reference-2 line on the right
     * border instead.
     */
    @Override
    protected void initFirstColumeStyle(ShowDocument doc) {
        TableStyleContext tableStyle = new TableStyleContext();
        MasterStyleContext style = initTextStyle(doc);
        initTextStyleToWholeStyle(style);
        initTextBoldStyle(style, true);
        tableStyle.style = style;

        TableLineContext rightLine = new TableLineContext();
        rightLine.lineRef = 2;
        rightLine.setLineColor(ColorSchemeKey.fromName("lt1"));
        tableStyle.setLineContext(TableStyleBorderType.RightBorder, rightLine);
        styles.put(TableStyleElement.First_Colume, tableStyle);
    }

    /**
     * Last row: the same bold text, with its lt1 reference-2 border on the top edge.
     */
    @Override
    protected void initLastRowStyle(ShowDocument doc) {
        TableStyleContext tableStyle = new TableStyleContext();
        MasterStyleContext style = initTextStyle(doc);
        initTextStyleToWholeStyle(style);
        initTextBoldStyle(style, true);
        tableStyle.style = style;

        TableLineContext topLine = new TableLineContext();
        topLine.lineRef = 2;
        topLine.setLineColor(ColorSchemeKey.fromName("lt1"));
        tableStyle.setLineContext(TableStyleBorderType.TopBorder, topLine);
        styles.put(TableStyleElement.Last_Row, tableStyle);
    }

    /**
     * Bottom-right corner cell: passes null for the left and top borders and sets nothing else.
     */
    @Override
    protected void initSouthEastCellStyle(ShowDocument doc) {
        TableStyleContext tableStyle = new TableStyleContext();
        tableStyle.setLineContext(TableStyleBorderType.LeftBorder, null);
        tableStyle.setLineContext(TableStyleBorderType.TopBorder, null);
        styles.put(TableStyleElement.SouthEast_Cell, tableStyle);
    }

    /**
     * Bottom-left corner cell: passes null for the right and top borders and sets nothing else.
     */
    @Override
    protected void initSouthWestCellStyle(ShowDocument doc) {
        TableStyleContext tableStyle = new TableStyleContext();
        tableStyle.setLineContext(TableStyleBorderType.RightBorder, null);
        tableStyle.setLineContext(TableStyleBorderType.TopBorder, null);
        styles.put(TableStyleElement.SouthWest_Cell, tableStyle);
    }

    /**
     * Header row: bold text like the other edge elements, but its lt1 bottom border uses line
     * reference 3 rather than 2.
     */
    @Override
    protected void initFirstRowStyle(ShowDocument doc) {
        TableStyleContext tableStyle = new TableStyleContext();
        MasterStyleContext style = initTextStyle(doc);
        initTextStyleToWholeStyle(style);
        initTextBoldStyle(style, true);
        tableStyle.style = style;

        TableLineContext bottomLine = new TableLineContext();
        bottomLine.lineRef = 3;
        bottomLine.setLineColor(ColorSchemeKey.fromName("lt1"));
        tableStyle.setLineContext(TableStyleBorderType.BottomBorder, bottomLine);
        
        styles.put(TableStyleElement.First_Row, tableStyle);
    }

    /**
     * Top-right corner cell: only the bottom border is given, as null.
     */
    @Override
    protected void initNorthEastCellStyle(ShowDocument doc) {
        TableStyleContext tableStyle = new TableStyleContext();
        tableStyle.setLineContext(TableStyleBorderType.BottomBorder, null);
        styles.put(TableStyleElement.NorthEast_Cell, tableStyle);
    }

    /**
     * Single source of the accent colour; subclasses override only this method to switch the
     * borders and background to another accent.
     */
    @Override
    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.fromName("accent1");
    }
}
