/*
 * Applies a shade modifier: the val percentage becomes a fraction, and an off-luminance operation
 * built from it is appended to the context's primary color, or to the secondary color when no
 * primary is set. Without val, or with neither color set, nothing changes.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

final class ColorShadeTagHandler
  extends BaseDrawingMLHandler
{
  public ColorShadeTagHandler(DrawingMLContentHandler contentHandler)
  {
    super(contentHandler, new String[0]);
  }
  
  @Override
  public final void startElement(String name, Attributes attributes)
  {
    if (attributes.getValue("val") != null)
    {
      DrawingMLMSOColor color;
      if (getContext().primaryColor != null) {
        color = getContext().primaryColor;
      } else {
        color = getContext().secondaryColor;
      }
      float fraction = DrawingMLSTPercentage.parse(attributes.getValue("val")).toFraction();
      if (color != null)
      {
        // The deep copy takes the new operation and replaces the color's group; a null copy starts
        // an empty group.
        GroupColorOperation operation = color.colorOperation.deepCopy();
        if (operation == null) {
          operation = new GroupColorOperation();
        }
        operation.add(ColorOperations.offLuminance(fraction));
        color.colorOperation = operation;
      }
    }
  }
}
