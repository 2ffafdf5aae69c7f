/*
 * Sets the x and y of the current shape bounds from an off element, converting each DrawingML
 * coordinate to its unit value.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

import org.xml.sax.Attributes;

final class OffsetHandler2 extends BaseDrawingMLHandler {

  public OffsetHandler2(DrawingMLContentHandler contentHandler) {
    super(contentHandler, new String[] {});
  }

  @Override
  public final void startElement(String elementNS, Attributes attrs) {    
    ShapeProperties shapeProperty = getContext();
    FloatRectangularBounds datum = shapeProperty.bounds;
    // Without bounds in the shape properties, the offset is ignored. Each coordinate is set only
    // when its attribute is present, so an absent one keeps its earlier value.
    if (datum != null) {
      if (attrs.getValue("x") != null) {
        DrawingMLSTCoordinate x = DrawingMLSTCoordinate.parse(attrs.getValue("x"));
        datum.setX(x.toUnitValue());
      }
      if (attrs.getValue("y") != null) {
        DrawingMLSTCoordinate y = DrawingMLSTCoordinate.parse(attrs.getValue("y"));
        datum.setY(y.toUnitValue());
      }
    }
  }
}
