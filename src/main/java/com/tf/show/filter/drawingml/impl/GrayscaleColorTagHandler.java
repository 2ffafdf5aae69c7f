/*
 * Appends an inverse color operation to the context's primary color, or to the secondary color
 * when no primary is set. It reads no attributes, and with neither color set it does nothing.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import org.xml.sax.Attributes;

final class GrayscaleColorTagHandler
  extends BaseDrawingMLHandler
{
  public GrayscaleColorTagHandler(DrawingMLContentHandler contentHandler)
  {
    super(contentHandler, new String[0]);
  }
  
  @Override
  public final void startElement(String name, Attributes attributes)
  {
    DrawingMLMSOColor color;
    if (getContext().primaryColor != null) {
      color = getContext().primaryColor;
    } else {
      color = getContext().secondaryColor;
    }
    if (color != null)
    {
      // The deep copy takes the new operation and replaces the color's group; a null copy starts
      // an empty group.
      GroupColorOperation operation = color.colorOperation.deepCopy();
      if (operation == null) {
        operation = new GroupColorOperation();
      }
      operation.add(ColorOperations.inverse());
      color.colorOperation = operation;
    }
  }
}
