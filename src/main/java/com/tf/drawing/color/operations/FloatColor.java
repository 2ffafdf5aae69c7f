package com.tf.drawing.color.operations;

import java.awt.Color;

/**
 * Mutable RGBA color with float components.
 */
public final class FloatColor {
  public float red;
  public float green;
  public float blue;
  public float alpha;
	/**
	 * All components, alpha included, start at 0, so a default instance is fully transparent
	 * black.
	 */
	public FloatColor() {
		this.red = 0;
		this.green = 0;
		this.blue = 0;
		this.alpha = 0;
	}
  public FloatColor(float r, float g, float b, float a) {
    this.red = r;
    this.green = g;
    this.blue = b;
    this.alpha = a;
  }

  /**
   * Uses the float components when the color carries them; otherwise each 0 to 255 channel is
   * divided by 255, so 128 gives about 0.502.
   */
  public FloatColor(Color color) {
    red = 0;
    green = 0;
    blue = 0;
    alpha = 0;

    float[] components = new float[4];

    if (color.frgbvalue != null) {
      components[3] = color.falpha;
    } else {
      components[3] = (float)color.e() / 255;
    }

    // the RGB values are written into the same array as the alpha
    float[] rgb = components;
    if (rgb == null) {
      rgb = new float[3];
    }

		if (color.frgbvalue != null) {
			rgb[2] = color.frgbvalue[2];
			rgb[1] = color.frgbvalue[1];
			rgb[0] = color.frgbvalue[0];
		} else {
			rgb[2] = (float)color.d() / 255;
			rgb[1] = (float)color.c() / 255;
			rgb[0] = (float)color.a() / 255;
		}

    red = components[0];
    green = components[1];
    blue = components[2];
    alpha = components[3];
  }

  public final void copyFrom(FloatColor f) {
    red = f.red;
    green = f.green;
    blue = f.blue;
    alpha = f.alpha;
  }

  /**
   * The components must lie within 0 to 1, or the float Color constructor rejects them.
   */
  public final Color toColor() {
    return new Color(red, green, blue, alpha);
  }
}
