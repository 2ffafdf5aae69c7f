/*
 * Builds the Medium 3 table style by filling the inherited styles map with one TableStyleContext
 * per TableStyleElement: the whole table, the two band kinds, the first and last rows and columns,
 * and the two bottom corner cells. Each init method builds a fresh context, sets text, border and
 * fill, and puts it under its element key, so the methods share only that map and need no
 * particular order. Most colors are fixed scheme keys "dk1" and "lt1". Only the first row and the
 * first and last column fills go through getMainColor, so the accent subclasses recolor just those
 * three elements.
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

/**
 * TableStyle_Medium3
 */
public class TableStyle_Medium3 extends DefaultTableStyle {

  public TableStyle_Medium3(ShowDocument doc) {
    super(doc);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void initWholeTableStyle(ShowDocument doc) {
    // The whole table has dark "dk1" text on an "lt1" fill, ruled only at the outer top and
    // bottom.
    TableStyleContext tableStyle = new TableStyleContext();

    // Text
    MasterStyleContext msc = initTextStyle(doc);
    // The text color is a scheme color: type 8 with the ordinal of the "dk1" ColorSchemeKey as its
    // value, and the same pattern is used for every text color below.
    MSOColor color = new MSOColor(0);
    color.type = 8;
    color.value = ColorSchemeKey.fromName("dk1").ordinal();
    initTextColor(msc, color);
    tableStyle.style = msc;
    
    // line
    tableStyle.setLineContext(TableStyleBorderType.LeftBorder, null);
    tableStyle.setLineContext(TableStyleBorderType.RightBorder, null);

    // Top and bottom get 2.0-wide single "dk1" rules, while the left, right and inside borders are
    // all set to null.
    TableLineContext lineContext = new TableLineContext();
    lineContext.setLineWidth(2.0);
    lineContext.compoundLine = STCompoundLine.fromValue("sng");
    lineContext.setLineColor(ColorSchemeKey.fromName("dk1"));
    tableStyle.setLineContext(TableStyleBorderType.TopBorder, lineContext);

    // A new TableLineContext is built for the bottom rather than reusing the top one, so the two
    // borders never share one mutable instance.
    lineContext = new TableLineContext();
    lineContext.setLineWidth(2.0);
    lineContext.compoundLine = STCompoundLine.fromValue("sng");
    lineContext.setLineColor(ColorSchemeKey.fromName("dk1"));
    tableStyle.setLineContext(TableStyleBorderType.BottomBorder, lineContext);

    tableStyle.setLineContext(TableStyleBorderType.InsideHorizontalBorder, null);
    tableStyle.setLineContext(TableStyleBorderType.InsideVerticalBorder, null);

    tableStyle.setBackgroundColor(ColorSchemeKey.fromName("lt1"));

    styles.put(TableStyleElement.Whole_Table, tableStyle);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void initBand1HorizontalStyle(ShowDocument doc) {
    // Banded rows use "dk1" at tint 0.2 instead of getMainColor, so the accent subclasses leave
    // the band shading unchanged.
    TableStyleContext tableStyle = new TableStyleContext();
    tableStyle.setBackgroundColor(ColorSchemeKey.fromName("dk1"));
    tableStyle.tint = 0.2f;

    styles.put(TableStyleElement.Band_1_Horizontal, tableStyle);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void initBand1VerticalStyle(ShowDocument doc) {
    TableStyleContext tableStyle = new TableStyleContext();
    tableStyle.setBackgroundColor(ColorSchemeKey.fromName("dk1"));
    tableStyle.tint = 0.2f;

    styles.put(TableStyleElement.Band_1_Vertical, tableStyle);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void initLastColumeStyle(ShowDocument doc) {
    TableStyleContext tableStyle = new TableStyleContext();

    // Text
    MasterStyleContext msc = initTextStyle(doc);
    // The edge elements start from the whole-table text step and then force bold, and this
    // sequence recurs in each edge and corner method.
    initTextStyleToWholeStyle(msc);
    initTextBoldStyle(msc, true);
    MSOColor color = new MSOColor(0);
    color.type = 8;
    color.value = ColorSchemeKey.fromName("lt1").ordinal();
    initTextColor(msc, color);
    tableStyle.style = msc;

    // With the "accent3" subclass, for example, this column fill becomes accent3 while its text
    // stays "lt1".
    tableStyle.setBackgroundColor(getMainColor());

    styles.put(TableStyleElement.Last_Colume, tableStyle);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void initFirstColumeStyle(ShowDocument doc) {
    TableStyleContext tableStyle = new TableStyleContext();

    // Text
    MasterStyleContext msc = initTextStyle(doc);
    initTextStyleToWholeStyle(msc);
    initTextBoldStyle(msc, true);
    MSOColor color = new MSOColor(0);
    color.type = 8;
    color.value = ColorSchemeKey.fromName("lt1").ordinal();
    initTextColor(msc, color);
    tableStyle.style = msc;

    tableStyle.setBackgroundColor(getMainColor());

    styles.put(TableStyleElement.First_Colume, tableStyle);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void initLastRowStyle(ShowDocument doc) {
    TableStyleContext tableStyle = new TableStyleContext();

    // Text
    MasterStyleContext msc = initTextStyle(doc);
    initTextStyleToWholeStyle(msc);
    initTextBoldStyle(msc, true);
    tableStyle.style = msc;

    // line
    TableLineContext lineContext = new TableLineContext();
    // The total row is set apart by a 4.0-wide double ("dbl") rule on its top edge, twice the
    // width of the outer table rules.
    lineContext.setLineWidth(4.0);
    lineContext.compoundLine = STCompoundLine.fromValue("dbl");
    lineContext.setLineColor(ColorSchemeKey.fromName("dk1"));
    tableStyle.setLineContext(TableStyleBorderType.TopBorder, lineContext);

    // The last row fill is fixed at "lt1", so it does not follow getMainColor and is not part of
    // the accent styling.
    tableStyle.setBackgroundColor(ColorSchemeKey.fromName("lt1"));

    styles.put(TableStyleElement.Last_Row, tableStyle);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void initSouthEastCellStyle(ShowDocument doc) {
    // The bottom corner cells set only bold "dk1" text, with no fill or border of their own.
    TableStyleContext tableStyle = new TableStyleContext();

    // Text
    MasterStyleContext msc = initTextStyle(doc);
    initTextStyleToWholeStyle(msc);
    initTextBoldStyle(msc, true);
    MSOColor color = new MSOColor(0);
    color.type = 8;
    color.value = ColorSchemeKey.fromName("dk1").ordinal();
    initTextColor(msc, color);
    tableStyle.style = msc;

    styles.put(TableStyleElement.SouthEast_Cell, tableStyle);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void initSouthWestCellStyle(ShowDocument doc) {
    TableStyleContext tableStyle = new TableStyleContext();

    // Text
    MasterStyleContext msc = initTextStyle(doc);
    initTextStyleToWholeStyle(msc);
    initTextBoldStyle(msc, true);
    MSOColor color = new MSOColor(0);
    color.type = 8;
    color.value = ColorSchemeKey.fromName("dk1").ordinal();
    initTextColor(msc, color);
    tableStyle.style = msc;

    styles.put(TableStyleElement.SouthWest_Cell, tableStyle);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void initFirstRowStyle(ShowDocument doc) {
    TableStyleContext tableStyle = new TableStyleContext();

    // Text
    MasterStyleContext msc = initTextStyle(doc);
    initTextStyleToWholeStyle(msc);
    initTextBoldStyle(msc, true);
    MSOColor color = new MSOColor(0);
    color.type = 8;
    color.value = ColorSchemeKey.fromName("lt1").ordinal();
    initTextColor(msc, color);
    tableStyle.style = msc;
    
    // line
    TableLineContext lineContext = new TableLineContext();
    // The header is closed off by a 2.0-wide single "dk1" rule along its bottom edge.
    lineContext.setLineWidth(2.0);
    lineContext.compoundLine = STCompoundLine.fromValue("sng");
    lineContext.setLineColor(ColorSchemeKey.fromName("dk1"));
    tableStyle.setLineContext(TableStyleBorderType.BottomBorder, lineContext);

    // The header fill comes from getMainColor and its text from "lt1", so in every variant the
    // header shows light text on the main color.
    tableStyle.setBackgroundColor(getMainColor());

    styles.put(TableStyleElement.First_Row, tableStyle);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected ColorSchemeKey getMainColor() {
    // The base style returns "dk1" here, so the header, first column and last column use the same
    // dark key as the fixed rules.
    return ColorSchemeKey.fromName("dk1");
  }

}
