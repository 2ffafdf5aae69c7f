/*
 * Marks the shape's text as not autofitting when noAutofit starts, by setting AUTOFIT to 0 in the
 * current shape properties.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.TextFormat;
import org.xml.sax.Attributes;

final class NoAutofitHandler extends BaseDrawingMLHandler {

  public NoAutofitHandler(DrawingMLContentHandler contentHandler) {
    super(contentHandler, new String[] {});
  }

  @Override
  public final void startElement(String elementNS, Attributes attrs) {
    ShapeProperties proper = getContext();
    // <a:bodyPr> <a:noAutofit /> </a:bodyPr>
    proper.textFormat.setIntProperty(TextFormat.AUTOFIT, 0);
  }
}
