/*
 * Reads an alpha modulate fixed effect from its amt attribute and stores the resulting fraction on
 * the fill format held in the shared context, as fill double 0. When no fill format is open, the
 * parsed value is dropped.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.FillFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaModulateFixedEffect;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

import org.xml.sax.Attributes;

final class AlphaModulateFixedEffectTagHandler
  extends BaseDrawingMLHandler
{
  public AlphaModulateFixedEffectTagHandler(DrawingMLContentHandler contentHandler)
  {
    super(contentHandler, new String[0]);
  }
  
  @Override
  public final void startElement(String name, Attributes attributes)
  {
    DrawingMLCTAlphaModulateFixedEffect effect = new DrawingMLCTAlphaModulateFixedEffect();
    if (attributes.getValue("amt") != null) {
      effect.amt = DrawingMLSTPositivePercentage.parse(attributes.getValue("amt"));
    } else {
      // A missing amt falls back to 100000, which is 100 percent in the thousandths of a percent
      // that DrawingML percentages use.
      effect.amt = DrawingMLSTPositivePercentage.parse("100000");
    }
    FillFormat fillFormat = getContext().fillFormat;
    if (fillFormat != null) {
      fillFormat.setFillDouble0(effect.amt.value.toFraction());
    }
  }
}
