/*
 * Converts the RGB in a FloatColor to HSL in place. Hue, saturation and lightness are stored in
 * the red, green and blue fields, and alpha is not touched. Each result lies in 0 to 1 when the
 * inputs do. HSLtoRGB reads this same layout back.
 */
package com.tf.drawing.color.operations;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;

/**
 * RGB 에서 HSL 로 변환
 */
public class RGBtoHSL implements IColorOperation {

	@Override
	public Object clone() {
		return this.copy();
	}

	/**
	 * @see com.tf.drawing.color.operations.IColorOperation#apply(com.tf.drawing.color.operations.FloatColor)
	 */
	@Override
	public final void apply(FloatColor color) {
		float r = color.red;
		float g = color.green;
		float b = color.blue;

		float[] v = new float[3];
		float max = g > b ? g : b;
		max = r > max ? r : max;
		
		float min = g < b ? g : b;
		min = r < min ? r : min;
		
		// Lightness is the midpoint of the largest and smallest channel. For r=1, g=0.5, b=0 it is
		// 0.5.
		v[2] = (max + min) / 2;
		// For a gray with equal channels, the saturation and hue formulas would divide by zero, so
		// both are set to 0.
		if (max == min) {
			v[0] = v[1] = 0;
		} else {
			// In the example, L is 0.5, which is not below 0.5. S therefore becomes (1-0)/(2-1-0)
			// = 1.
			if (v[2] < 0.5f) {
				v[1] = (max - min) / (max + min);
			} else {
				v[1] = (max - min) / (2.0f - max - min);
			}
			// The hue sector is picked by the largest channel. It is offset by 0, 2 or 4 and gives
			// a value in -1 to 5. In the example, max==r, so H = (0.5-0)/1 = 0.5.
			if (max == r) {
				v[0] = (g - b) / (max - min);
			} else {
				if (max == g) {
					v[0] = 2.0f + (b - r) / (max - min);
				} else {
					v[0] = 4.0f + (r - g) / (max - min);
				}
			}			
			// A negative hue comes only from the red sector. For r=1, g=0, b=0.5 it is -0.5, which
			// wraps to 5.5.
			if (v[0] < 0) {
			    v[0] = v[0] + 6.0f;
			}
			// Dividing by 6 scales the hue to 0 to 1. So 0.5 becomes about 0.083, and 5.5 becomes
			// about 0.917.
			v[0] = v[0] / 6.0f;
		}
		color.red = v[0];
		color.green = v[1];
		color.blue = v[2];
	}

	@Override
	public final IColorOperation copy() {
		try {
			return (IColorOperation) super.clone();
		} catch (CloneNotSupportedException e) {
			TFLog.debug(Category.DRAWING, e.getMessage(), e);
		}
		return null;
	}
	
	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		return (o instanceof RGBtoHSL);
	}
	
	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return this.getClass().hashCode();
	}
}
