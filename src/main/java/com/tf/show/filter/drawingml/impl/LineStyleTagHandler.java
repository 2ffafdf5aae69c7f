/*
 * Sets the start arrow length of the context's open line format to 1, so that format must already
 * exist.
 */
package com.tf.show.filter.drawingml.impl;

import org.xml.sax.Attributes;

final class LineStyleTagHandler
  extends BaseDrawingMLHandler
{
  public LineStyleTagHandler(DrawingMLContentHandler contentHandler)
  {
    super(contentHandler, new String[0]);
  }
  
  @Override
  public final void startElement(String name, Attributes attributes)
  {
    getContext().lineFormat.setStartArrowLength(1);
  }
}
