/*
 * Reads a tint effect element into a new tint model, parsing hue as a positive fixed angle and amt
 * as a fixed percentage, each only when present.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTintEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

public final class TintEffectHandler extends DrawingMLTagHandler {

  public TintEffectHandler(DrawingMLImportContext context) {
    super(context);
  }

  public final void start(String name, Attributes attributes) {
    super.start(name, attributes);
    this.object = new DrawingMLCTTintEffect();
    // The two attributes are independent; if either is absent, its field stays at the model
    // default.
    if (attributes.getValue("hue") != null) {
      ((DrawingMLCTTintEffect) object).hue = DrawingMLSTPositiveFixedAngle.parse(attributes.getValue("hue"));
    }
    if (attributes.getValue("amt") != null) {
      ((DrawingMLCTTintEffect) object).amt = DrawingMLSTFixedPercentage.parse(attributes.getValue("amt"));
    }
  }
}
