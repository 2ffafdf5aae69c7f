/*
 * Handles normAutofit: parses its fontScale and lnSpcReduction attributes into a normal-autofit
 * model, then sets the shape's text AUTOFIT property to 1.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.TextFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextNormalAutofit;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextFontScalePercent;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextSpacingPercent;

import org.xml.sax.Attributes;

final class NormAutofitHandler extends BaseDrawingMLHandler {

  public NormAutofitHandler(DrawingMLContentHandler contentHandler) {
    super(contentHandler, new String[] {});
  }

  @Override
  public final void startElement(String elementNS, Attributes attrs) {
    // <a:bodyPr> <a:normAutofit fontScale="..." lnSpcReduction="..."/> </a:bodyPr>
    DrawingMLCTTextNormalAutofit autofit = new DrawingMLCTTextNormalAutofit();

    // Each attribute is parsed only when present; a missing one leaves that model field as
    // constructed.
    String temp = attrs.getValue("fontScale");
    if (temp != null) {
      autofit.fontScale = DrawingMLSTTextFontScalePercent.parse(temp);
    }
    temp = attrs.getValue("lnSpcReduction");
    if (temp != null) {
      autofit.lnSpcReduction = DrawingMLSTTextSpacingPercent.parse(temp);
    }
    ShapeProperties shapeProp = getContext();
    // 1 marks normal autofit, while NoAutofitHandler stores 0 for no autofit.
    shapeProp.textFormat.setIntProperty(TextFormat.AUTOFIT, 1);

  }
}
