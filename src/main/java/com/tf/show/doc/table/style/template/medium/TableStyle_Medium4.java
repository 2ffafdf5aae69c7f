/*
 * Builds the Medium 4 table style, storing one TableStyleContext per TableStyleElement in the
 * inherited styles map. Unlike Medium 3, every border color and every fill here goes through
 * getMainColor, so an accent subclass recolors the whole grid, the bands and the header and total
 * rows together. Fills differ only by tint: 0.2 for the table body and the first and last rows,
 * and 0.4 for the bands. Text stays "dk1" throughout, and the first and last columns get bold text
 * only.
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
 * TableStyle_Medium4
 */
public class TableStyle_Medium4 extends DefaultTableStyle {

  public TableStyle_Medium4(ShowDocument doc) {
    super(doc);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void initWholeTableStyle(ShowDocument doc) {
    // The whole table sets "dk1" text and the main color on all six border types, plus a light
    // fill of the main color.
    TableStyleContext tableStyle = new TableStyleContext();

    // Text
    MasterStyleContext msc = initTextStyle(doc);
    MSOColor color = new MSOColor(0);
    color.type = 8;
    color.value = ColorSchemeKey.fromName("dk1").ordinal();
    initTextColor(msc, color);
    tableStyle.style = msc;

    // line
    TableLineContext lineContext = new TableLineContext();
    // Each of the six borders gets its own 1.0-wide single-line context in the main color, built
    // afresh so that no two borders share an instance.
    lineContext.setLineWidth(1.0);
    lineContext.compoundLine = STCompoundLine.fromValue("sng");
    lineContext.setLineColor(getMainColor());
    tableStyle.setLineContext(TableStyleBorderType.LeftBorder, lineContext);

    lineContext = new TableLineContext();
    lineContext.setLineWidth(1.0);
    lineContext.compoundLine = STCompoundLine.fromValue("sng");
    lineContext.setLineColor(getMainColor());
    tableStyle.setLineContext(TableStyleBorderType.RightBorder, lineContext);

    lineContext = new TableLineContext();
    lineContext.setLineWidth(1.0);
    lineContext.compoundLine = STCompoundLine.fromValue("sng");
    lineContext.setLineColor(getMainColor());
    tableStyle.setLineContext(TableStyleBorderType.TopBorder, lineContext);

    lineContext = new TableLineContext();
    lineContext.setLineWidth(1.0);
    lineContext.compoundLine = STCompoundLine.fromValue("sng");
    lineContext.setLineColor(getMainColor());
    tableStyle.setLineContext(TableStyleBorderType.BottomBorder, lineContext);

    lineContext = new TableLineContext();
    lineContext.setLineWidth(1.0);
    lineContext.compoundLine = STCompoundLine.fromValue("sng");
    lineContext.setLineColor(getMainColor());
    tableStyle.setLineContext(TableStyleBorderType.InsideHorizontalBorder, lineContext);

    lineContext = new TableLineContext();
    lineContext.setLineWidth(1.0);
    lineContext.compoundLine = STCompoundLine.fromValue("sng");
    lineContext.setLineColor(getMainColor());
    tableStyle.setLineContext(TableStyleBorderType.InsideVerticalBorder, lineContext);

    // The body fill is the main color at tint 0.2, which sets it apart from the 0.4 bands set
    // below.
    tableStyle.setBackgroundColor(getMainColor());
    tableStyle.tint = 0.2f;

    styles.put(TableStyleElement.Whole_Table, tableStyle);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void initBand1HorizontalStyle(ShowDocument doc) {
    TableStyleContext tableStyle = new TableStyleContext();
    // Bands use the same main color at tint 0.4, so alternate rows or columns stand out against
    // the 0.2 body.
    tableStyle.setBackgroundColor(getMainColor());
    tableStyle.tint = 0.4f;

    styles.put(TableStyleElement.Band_1_Horizontal, tableStyle);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void initBand1VerticalStyle(ShowDocument doc) {
    TableStyleContext tableStyle = new TableStyleContext();
    tableStyle.setBackgroundColor(getMainColor());
    tableStyle.tint = 0.4f;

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
    // The edge columns set bold text only, with no fill or border, so they keep the whole-table
    // look.
    initTextStyleToWholeStyle(msc);
    initTextBoldStyle(msc, true);
    tableStyle.style = msc;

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
    tableStyle.style = msc;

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
    // The total row's top rule is 2.0 wide, twice the 1.0 grid lines, and still single and in the
    // main color.
    lineContext.setLineWidth(2.0);
    lineContext.compoundLine = STCompoundLine.fromValue("sng");
    lineContext.setLineColor(getMainColor());
    tableStyle.setLineContext(TableStyleBorderType.TopBorder, lineContext);

    // The total row reuses the body's 0.2 tint, so only the bold text and the heavier top rule set
    // it apart.
    tableStyle.setBackgroundColor(getMainColor());
    tableStyle.tint = 0.2f;

    styles.put(TableStyleElement.Last_Row, tableStyle);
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
    tableStyle.style = msc;

    // The header has the same 0.2 tinted fill and bold text as the total row, but without the
    // heavier rule.
    tableStyle.setBackgroundColor(getMainColor());
    tableStyle.tint = 0.2f;

    styles.put(TableStyleElement.First_Row, tableStyle);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected ColorSchemeKey getMainColor() {
    // The base style uses "dk1", and the subclasses override this to swap in an accent key.
    return ColorSchemeKey.fromName("dk1");
  }

}
