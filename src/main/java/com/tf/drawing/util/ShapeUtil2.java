/*
 * Converts percentages, clamped to 0-100, into factors and offsets, copies a shape's picture
 * settings into an ImageProperties, and maps alignment codes to numbers. buildImageAdjustments
 * sets a property only when the blip value is defined or differs from its default. Its spacing
 * conversions reverse the factor mapping and clamp the result back into 0-100.
 */
package com.tf.drawing.util;

import com.tf.common.imageutil.ImageProperties;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;

import java.awt.Color;
import java.text.DecimalFormat;

/**
 *
 * <p>Utility methods for shape handling.</p>
 *
 */


public final class ShapeUtil2 {

  /**
   * Converts a percentage number of form 0-100 to a factor.
   */
  public static double percentToFactor(int pc) {
    int adjustedPc = clampPercent(pc);
    
    double factor = 0;
    
    // Values up to 50 map linearly onto 0..1, so 25 gives 0.5. Values above 50 grow as
    // 50/(100-pc): 75 gives 2 and 99 gives 50. The value 100 is handled first because 50/0 would
    // be infinite.
    if(adjustedPc == 100) {
      factor = 100;
    } else if(adjustedPc <= 50) {
      factor = 0.02 * adjustedPc;
    } else if(adjustedPc > 50) {
      factor = 50d / (100 - adjustedPc); 
    }
    
    return factor;
  }
  
  /**
   * Converts a percentage to an offset in the range -0.5 to 0.5,
   * 50% being the zero offset.
   */
  public static double percentToOffset(int pc) {
    double pcOffsetFactor = 0.01;
    int adjustedPc = clampPercent(pc);
    // Once clamped, 0 gives -0.5, 50 gives 0 and 75 gives 0.25.
    return (adjustedPc - 50) * pcOffsetFactor; 
  }
  
  private static int clampPercent(int pc) {
    if(pc < 0) {
      pc = 0;
    } else if(pc > 100) {
      pc = 100;
    }
    return pc;
  }
  
  public static ImageProperties buildImageAdjustments(IShape childElem) {
    ImageProperties ip = new ImageProperties();
    BlipFormat blipFormat = childElem.getBlipFormat();

    // stretch rect
    RatioBounds sr = blipFormat.getRatioBounds();
    Object defSr = blipFormat.getDefaultValue(BlipFormat.ratioBoundsKey);
    // Current values are compared with equals, so they must be non-null. The stretch bounds go
    // into the transform only when they differ from the default.
    if(!sr.equals(defSr))
      ip.setTransform(sr.left, sr.top, sr.right, sr.bottom);

      Object tmp = blipFormat.getObjectProperty(BlipFormat.transparentColorKey);
      Object tmpDefault = blipFormat.getObjectDefaultValue(BlipFormat.transparentColorKey);
      if(!tmp.equals(tmpDefault))
        ip.patternColor = (Color) blipFormat.getObjectProperty(BlipFormat.transparentColorKey);

      if(blipFormat.isDefined_DoubleProperty(BlipFormat.doubleKeySecondary)) {
        double xTextureFactor = blipFormat.getDoubleProperty(BlipFormat.doubleKeySecondary);
        // The pattern "#" rounds to a whole number using half-even rounding, so a factor of 0.2
        // gives 70 before clamping.
        int txW = Integer.parseInt(new DecimalFormat("#").format(xTextureFactor * 100 + 50.0d));
        ip.spacingX = clampPercent(txW);
      }

      if(blipFormat.isDefined_DoubleProperty(BlipFormat.doubleKeyPrimary)) {
        double yTextureFactor = 
            blipFormat.getDoubleProperty(BlipFormat.doubleKeyPrimary);

        double yTextureWidth;
        // Reverses percentToFactor: a factor of 0.5 gives 25 and a factor of 2 gives 75.
        if(yTextureFactor <= 1) {
          yTextureWidth = yTextureFactor * 50.0d;
        } else {
          yTextureWidth = 100.0d - 50.0d / yTextureFactor;
        }
        int txh = Integer.parseInt(new DecimalFormat("#").format(yTextureWidth));
        ip.spacingY = clampPercent(txh);
      }

      // When this flag is set, a defined tertiary value becomes the opacity. Without a tertiary
      // value, mirrorX is set instead.
      if(blipFormat.getBooleanProperty(BlipFormat.booleanKeyPrimary)) {
        if(blipFormat.isDefined_DoubleProperty(BlipFormat.doubleKeyTertiary)) {
          double alpha = blipFormat.getDoubleProperty(BlipFormat.doubleKeyTertiary);
          ip.transparent = true;
          ip.opacity = alpha;
        } else {
          ip.mirrorX = true;
        }
      }
    // duotone
    if(!blipFormat.getObjectProperty(BlipFormat.duotoneColorsKey).equals(
            blipFormat.getObjectDefaultValue(BlipFormat.duotoneColorsKey))) {
      // At least two duotone colours are expected, and each is resolved against the shape.
      MSOColor[] duoColors = blipFormat.getDuotoneColors();
      Color color0 = duoColors[0].resolveColor(childElem);
      Color color1 = duoColors[1].resolveColor(childElem);
      
      ip.mirrorY = true;
      ip.lineColor = color0;
        ip.fillColor = color1;
    }
    
    return ip;
  }

  public static int parseAlignment(String value) {
    int align;
    // equals is called on the literal, so a null value, like any unknown code, yields 8.
    if("tl".equals(value))
      align = 0;
    else if("t".equals(value))
      align = 1;
    else if("tr".equals(value))
      align = 2;
    else if("l".equals(value))
      align = 3;
    else if("ctr".equals(value))
      align = 4;
    else if("r".equals(value))
      align = 5;
    else if("bl".equals(value))
      align = 6;
    else if("b".equals(value))
      align = 7;
    else // any other value
      align = 8;
    return align;
  }
}
