/*
 * Builds a visible inner shadow format from blurRad, dist and dir, then finishes it at the closing
 * tag with the color and alpha gathered in between. The format is kept in the context only when
 * the parent is effectLst; under any other parent it is discarded at once.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.InnerShadowFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTInnerShadowEffect;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

final class InnerShadowEffectTagHandler
  extends BaseDrawingMLHandler
{
  public InnerShadowEffectTagHandler(DrawingMLContentHandler contentHandler)
  {
    super(contentHandler, new String[0]);
  }
  
  @Override
  public final void startElement(String name, Attributes attributes)
  {
    DrawingMLCTInnerShadowEffect effect = new DrawingMLCTInnerShadowEffect();
    if (attributes.getValue("blurRad") != null) {
      effect.blurRad = DrawingMLSTPositiveCoordinate.parse(attributes.getValue("blurRad"));
    }
    if (attributes.getValue("dist") != null) {
      effect.dist = DrawingMLSTPositiveCoordinate.parse(attributes.getValue("dist"));
    }
    if (attributes.getValue("dir") != null) {
      effect.dir = DrawingMLSTPositiveFixedAngle.parse(attributes.getValue("dir"));
    }
    InnerShadowFormat format = new InnerShadowFormat();
    format.setVisible(true);
    if (effect.blurRad != null) {
      // Attributes that are absent leave the format's defaults in place.
      format.setSpread(effect.blurRad.value.longValue());
    }
    if (effect.dir != null) {
      format.setAngle(effect.dir.value.value.intValue());
    }
    if (effect.dist != null) {
      format.setOffset(effect.dist.value);
    }
    if (getElementName().equals("effectLst")) {
      getContext().innerShadow = format;
    }
  }
  
  @Override
  public final void endElement(String name)
  {
    if (getElementName().equals("effectLst"))
    {
      DrawingMLMSOColor color = getContext().secondaryColor;
      InnerShadowFormat innerShadow = getContext().innerShadow;
      innerShadow.setColor(color);
      // computeAlpha works on a 0 to 255 scale and the result is stored as a fraction, so 255
      // gives 1.0 and 51 gives 0.2.
      innerShadow.setDistance(getContext().computeAlpha() / 255.0D);
    }
    // secondaryColor is cleared under every parent so that a later element does not inherit this
    // shadow's color.
    getContext().secondaryColor = null;
  }
}
