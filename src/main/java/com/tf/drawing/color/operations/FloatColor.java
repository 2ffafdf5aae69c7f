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

    // The float components when the color carries them, else each channel divided by 255.
    float[] components = color.getRGBComponents(new float[4]);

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
