/*
 * Keeps an indexed color palette of 58 slots with an HSB copy of each. findClosestIndex looks for
 * an exact RGB match first, then scores every slot by weighted HSB distance, and memoizes each
 * answer per Color in a Hashtable.
 */
package com.tf.spreadsheet.doc.format;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Map;

public final class ColorPalette
  implements ColorPalette2
{
  public boolean useCustom = false;
  /**
   * Only as many slots as COLORS holds are filled by initColors; the rest stay null until
   * setColor fills them.
   */
  private Color[] colors = new Color[58];
  /**
   * Parallel to colors: entry i is the HSB of colors[i], refreshed whenever setColor replaces a
   * slot.
   */
  private float[][] hsvCache = new float[58][];
  private Map colorIndexCache;
  
  public ColorPalette()
  {
    initColors();
    colorIndexCache = new Hashtable();
  }
  
  private void initColors()
  {
    for (int i = 0; i < COLORS.length; i++)
    {
      colors[i] = new Color(COLORS[i]);
      hsvCache[i] = toHsb(colors[i]);
    }
  }
  
  public final int getRgb(byte index)
  {
    return colors[index].getRGB();
  }
  
  public final void setColor(byte index, int rgb)
  {
    colors[index] = new Color(rgb);
    hsvCache[index] = toHsb(colors[index]);
  }
  
  public final Color getColor(byte index)
  {
    // Indexes 72 and 59 yield fixed colors built here rather than palette slots.
    if (index == 72) {
      return new Color(-31);
    }
    if (index == 59) {
      return new Color(15790320);
    }
    // Any other index outside 0 to 57 falls back to slot 56.
    if ((index >= 58) || (index < 0)) {
      return colors[56];
    }
    return colors[index];
  }
  
  public final byte findIndexByRgb(int rgb)
  {
    // Returns the lowest slot whose RGB matches exactly, or -1 when none does.
    for (byte b = 0; b < 58; b = (byte)(b + 1)) {
      if (colors[b].getRGB() == rgb) {
        return b;
      }
    }
    return -1;
  }
  
  public final byte findClosestIndex(Color color)
  {
    int index = 0;
    Byte cached = (Byte)colorIndexCache.get(color);
    if (cached == null)
    {
      index = findIndexByRgb(color.getRGB());
      if (index == -1)
      {
        float[] target = toHsb(color);
        double bestDistance = 1.7976931348623157E+308D;
        index = 0;
        for (int i = 0; i < hsvCache.length; i = (byte)(i + 1))
        {
          float[] candidate = hsvCache[i];
          double distance;
          // A gray (zero saturation) and a colored slot never match each other, because their
          // distance is set to the maximum double.
          if (((target[1] == 0.0F) && (candidate[1] > 0.0F)) || ((target[1] > 0.0F) && (candidate[1] == 0.0F)))
          {
            distance = 1.7976931348623157E+308D;
          }
          else if ((target[1] == 0.0F) && (candidate[1] == 0.0F) && (target[2] < 1.0F) && (candidate[2] == 1.0F))
          {
            // A gray target below full brightness against a white slot scores a fixed 0.3.
            distance = 0.3D;
          }
          else
          {
            // hue is circular, so a difference above half the wheel wraps around
            float hueDiff = Math.abs(target[0] - candidate[0]);
            if (hueDiff > 0.5F) {
              // For example, hues 0.95 and 0.05 differ by 0.9, which wraps to 0.1.
              hueDiff = 1.0F - hueDiff;
            }
            float saturationDiff = Math.abs(target[1] - candidate[1]);
            float brightnessDiff = Math.abs(target[2] - candidate[2]);
            // Hue counts fully, brightness at 0.55 and saturation at 0.05; a hue gap of 0.1 with
            // saturation and brightness gaps of 0.2 scores 0.1 + 0.01 + 0.11 = 0.22.
            distance = brightnessDiff * 0.55D + (hueDiff + saturationDiff * 0.05D);
          }
          if (distance < bestDistance)
          {
            bestDistance = distance;
            index = i;
          }
        }
      }
      colorIndexCache.put(color, new Byte((byte)index));
    }
    else
    {
      index = cached.byteValue();
    }
    return (byte)index;
  }
  
  private static float[] toHsb(Color color)
  {
    float[] hsb = new float[3];
    Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), hsb);
    return hsb;
  }
}
