/*
 * Copies the gradient angle, converted to degrees, and the scaled flag from the element's
 * attributes into the gradient property held in the context; that property must already be set.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

final class GradientFillTagHandler
  extends BaseDrawingMLHandler
{
  public GradientFillTagHandler(DrawingMLContentHandler contentHandler)
  {
    super(contentHandler, new String[0]);
  }
  
  @Override
  public final void startElement(String name, Attributes attributes)
  {
    GradientProperty gradient = getContext().gradient;
    int length = attributes.getLength();
    for (int i = 0; i < length; i++)
    {
      String value = attributes.getValue(i);
      // Matching on the local name lets a prefixed attribute still count, and any attribute other
      // than ang and scaled is skipped.
      String localName = attributes.getLocalName(i);
      if (value != null)
      {
        if ("ang".equals(localName)) {
          gradient.angle = DrawingMLSTPositiveFixedAngle.parse(value).value.toDegrees();
        }
        if ("scaled".equals(localName)) {
          gradient.scaled = parseBoolean(value);
        }
      }
    }
  }
}
