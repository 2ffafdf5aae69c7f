/*
 * Turns an outerShdw element into an OuterShadowFormat. Start parses the attributes into a
 * DrawingMLCTOuterShadowEffect and maps each onto the format, using inherited defaults for a
 * missing scale, angle, distance or direction. It also derives x and y offsets from distance and
 * direction. The format is stored in the shape properties only inside an effectLst, and end then
 * applies the stored secondaryColor and computed alpha to it.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.ShadowAlignType;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOuterShadowEffect;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

final class OuterShadowHandler extends BaseDrawingMLHandler {

  public OuterShadowHandler(DrawingMLContentHandler contentHandler) {
    super(contentHandler, new String[] {});
  }

  @Override
  public final void startElement(String elementNS, Attributes attrs) {
    DrawingMLCTOuterShadowEffect effect = new DrawingMLCTOuterShadowEffect();
    if (attrs.getValue("blurRad") != null) {
      effect.blurRad = DrawingMLSTPositiveCoordinate.parse(attrs.getValue("blurRad"));
    }
    if (attrs.getValue("dist") != null) {
      effect.dist = DrawingMLSTPositiveCoordinate.parse(attrs.getValue("dist"));
    }
    if (attrs.getValue("dir") != null) {
      effect.dir = DrawingMLSTPositiveFixedAngle.parse(attrs.getValue("dir"));
    }
    if (attrs.getValue("sx") != null) {
      effect.sx = DrawingMLSTPercentage.parse(attrs.getValue("sx"));
    }
    if (attrs.getValue("sy") != null) {
      effect.sy = DrawingMLSTPercentage.parse(attrs.getValue("sy"));
    }
    if (attrs.getValue("kx") != null) {
      effect.kx = DrawingMLSTFixedAngle.parse(attrs.getValue("kx"));
    }
    if (attrs.getValue("ky") != null) {
      effect.ky = DrawingMLSTFixedAngle.parse(attrs.getValue("ky"));
    }
    if (attrs.getValue("algn") != null) {
      effect.algn = attrs.getValue("algn");
    }

    if (attrs.getValue("rotWithShape") != null) {
      effect.rotWithShape = parseBoolean(attrs.getValue("rotWithShape"));
    }

    // change the properties to OuterShadowFormat
    OuterShadowFormat shadowFormat = new OuterShadowFormat();

    // Align-with-shape is always set to true, whatever the attributes say.
    shadowFormat.setAlignWithShape(true);

    // sx and sy go through setSkewX and setRatio, and kx and ky through the rotation and skew
    // angle setters. Absent values take defaultScale or defaultAngle.
    if (effect.sx != null) {
      shadowFormat.setSkewX(effect.sx.toFraction());
    } else {
      shadowFormat.setSkewX(defaultScale.floatValue());
    }

    if (effect.sy != null) {
      shadowFormat.setRatio(effect.sy.toFraction());
    } else {
      shadowFormat.setRatio(defaultScale.floatValue());
    }

    if (effect.kx != null) {
      shadowFormat.setRotationFromAngle(effect.kx.value.toDegrees());
    } else {
      shadowFormat.setRotationFromAngle(defaultAngle.doubleValue());
    }

    if (effect.ky != null) {
      shadowFormat.setSkewFromAngle(effect.ky.value.toDegrees());
    } else {
      shadowFormat.setSkewFromAngle(defaultAngle.doubleValue());
    }

    if (effect.blurRad != null) {
      // The blur radius is stored through setTime, and rotWithShape through setVisible, each only
      // when present.
      shadowFormat.setTime(effect.blurRad.value);
    }

    if (effect.rotWithShape != null) {
      shadowFormat.setVisible(effect.rotWithShape);
    }

    // The alignment defaults to "b".
    ShadowAlignType algnType = ShadowAlignType.fromValue("b");
    // The algn value picks the offset factors passed to setScaleX and setScaleY.
    if (effect.algn != null) {
      algnType = ShadowAlignType.fromValue(effect.algn);
    }
    shadowFormat.setScaleX(algnType.offsetFactorX);
    shadowFormat.setScaleY(algnType.offsetFactorY);

    // The offsets follow from the distance and the direction in degrees
    Long dist = defaultDistance;
    Double dir = defaultOffset;
    if (effect.dist != null) {
      dist = effect.dist.value;
      // Distance and angle are set on the format only when given, but the offset computation below
      // also uses the defaults.
      shadowFormat.setDistance(dist);
    }
    if (effect.dir != null) {
      dir = effect.dir.value.toDegrees();
      shadowFormat.setAngle(dir);
    }

    // Example: dist 38100 and dir 45 degrees give cos and sin of about 0.7071, so both offsets
    // become 26940 after truncation toward zero. If no attribute is given and the default is null,
    // the offsets are not set.
    if (dist != null && dir != null) {
      int offsetX = (int) (dist * Math.cos(dir * Math.PI / 180.0));
      int offsetY = (int) (dist * Math.sin(dir * Math.PI / 180.0));
      shadowFormat.setOffsetX(offsetX);
      shadowFormat.setOffsetY(offsetY);
    }

    if (getElementName().equals("effectLst")) {
      // Only a shadow inside an effect list is kept
      getContext().outerShadow = shadowFormat;
    }
  }

  // At the end of the shadow inside an effect list, the collected color and alpha are applied to it
  @Override
  public final void endElement(String elementNS) {
    // A format was stored in start only inside an effectLst. computeAlpha's 0–255 value becomes a
    // fraction here: 255 gives 1.0, 128 about 0.502.
    if (getElementName().equals("effectLst")) {
      DrawingMLMSOColor secondaryColor = getContext().secondaryColor;
      OuterShadowFormat shadowFormat = getContext().outerShadow;
      shadowFormat.setStartColor(secondaryColor);
      shadowFormat.setSizeScale(getContext().computeAlpha() / 255.0);
    }
    // the collected color is cleared for the next element
    getContext().secondaryColor = null;
  }

}
