/*
 * Applies an empty fill when a noFill element ends, picking the target from the enclosing
 * element's name. Targets are the shape fill, line visibility, slide background, current group,
 * run text fill, or a table cell's or table's fill context. Each branch builds a fresh unfilled
 * FillFormat, and an enclosing element not listed here is ignored.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.FillFormat;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.text.TextPropertyUtil;

final class NoFillHandler extends BaseDrawingMLHandler {

  public NoFillHandler(DrawingMLContentHandler contentHandler) {
    super(contentHandler, new String[] {});
  }

  @Override
  public final void endElement(String elementNS) {
    // The enclosing element decides what receives the empty fill
    String tagName = getElementName();
    if (tagName.equals("spPr")) {
      FillFormat ff = new FillFormat();
      ff.setFilled(false);

      getTargetShape().setFillFormat(ff);
    } else if (tagName.equals("ln") || tagName.equals("lnL") || tagName.equals("lnR") || tagName.equals("lnT") || tagName.equals("lnB")
        || tagName.equals("lnBlToTr") || tagName.equals("lnTlToBr")) {
      // For any line element, noFill hides the line instead of storing a fill.
      getContext().lineFormat.setVisible(false);
    } else if (tagName.equals("bgPr")) {
      FillFormat ff = new FillFormat();
      ff.setFilled(false);

      owner.filterContext.currentSlide.getBackground().setFillFormat(ff);
    } else if (tagName.equals("grpSpPr")) {
      FillFormat ff = new FillFormat();
      ff.setFilled(false);

      // Outside a group there is no group state, and the fill is dropped.
      if (owner.filterContext.peekGroupState() != null) {
        owner.filterContext.peekGroupState().fill = ff;
      }
    } else if (tagName.equals("rPr") || tagName.equals("defRPr") || tagName.equals("endParaRPr")) {
      FillFormat ff = new FillFormat();
      ff.setFilled(false);

      TextPropertyUtil.setTextFillFormat(getContext().runAttributes, ff);
    } else if (tagName.equals("tcPr")) {
      // The table handler's current element is cast to cell properties here, and to table
      // properties for tblPr, so it must be of that type when the element ends.
      TableElement tableElement = owner.filterContext.tableHandler.currentElement();
      
      FillFormat ff = new FillFormat();
      ff.setFilled(false);
      // Table elements hold a fill context, so the unfilled format is converted to one first.
      TableFillContext fillContext = TableFillContext.fillFormatToFillContext(ff);
      ((TableCellProperties) tableElement).setFillContext(fillContext);
    } else if (tagName.equals("tblPr")) {
      TableElement tableElement = owner.filterContext.tableHandler.currentElement();
      FillFormat ff = new FillFormat();
      ff.setFilled(false);
      TableFillContext fillcontext = TableFillContext.fillFormatToFillContext(ff);
      
      ((TableProperties) tableElement).fillContext = fillcontext;
      
      
    }
  }
}
