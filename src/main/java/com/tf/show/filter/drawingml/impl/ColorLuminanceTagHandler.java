/*
 * Handles a luminance element in one of two roles, chosen by getElementName. Under blip, cont or
 * effectDag it is a picture effect: bright and contrast are rescaled into the blip format's
 * secondary and primary doubles. Anywhere else it is a color modifier: val appends a set-luminance
 * operation to the context's primary color, or to its secondary color when no primary is set.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLuminanceEffect;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.util.ShapeUtil2;

import org.xml.sax.Attributes;

final class ColorLuminanceTagHandler
  extends BaseDrawingMLHandler
{
  public ColorLuminanceTagHandler(DrawingMLContentHandler contentHandler)
  {
    super(contentHandler, new String[0]);
  }
  
  @Override
  public final void startElement(String name, Attributes attributes)
  {
    String elementName = getElementName();
    if ((!elementName.equals("blip")) && (!elementName.equals("cont")) && (!elementName.equals("effectDag")))
    {
      // Without val, the color modifier changes nothing.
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
          // The deep copy receives the new operation and then replaces the color's group; a null
          // copy starts an empty group.
          GroupColorOperation operation = color.colorOperation.deepCopy();
          if (operation == null) {
            operation = new GroupColorOperation();
          }
          operation.add(ColorOperations.setLuminance(fraction));
          color.colorOperation = operation;
        }
      }
    }
    else
    {
      BlipFormat blipFormat = getContext().blipFormat;
      DrawingMLCTLuminanceEffect effect = new DrawingMLCTLuminanceEffect();
      if (attributes.getValue("bright") != null) {
        effect.bright = DrawingMLSTFixedPercentage.parse(attributes.getValue("bright"));
      }
      if (attributes.getValue("contrast") != null) {
        effect.contrast = DrawingMLSTFixedPercentage.parse(attributes.getValue("contrast"));
      }
      if (effect.bright != null) {
        // Fixed percentages run from minus one to plus one as fractions, and (f + 1) / 2 * 100
        // maps them onto 0 to 100, truncated, so bright 0 gives 50 and 0.5 gives 75.
        blipFormat.setSecondaryDouble(ShapeUtil2.percentToOffset((int)((effect.bright.value.toFraction() + 1.0F) / 2.0F * 100.0F)));
      }
      if (effect.contrast != null) {
        blipFormat.setPrimaryDouble(ShapeUtil2.percentToFactor((int)((effect.contrast.value.toFraction() + 1.0F) / 2.0F * 100.0F)));
      }
    }
  }
}
