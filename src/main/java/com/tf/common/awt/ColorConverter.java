/*
 * Converts hue, saturation and lightness to an RGB triple with the two-bound HSL formula. Each
 * channel's hue is shifted by a third, wrapped into 0..1, and then mapped onto a piecewise-linear
 * ramp between the bounds.
 */
package com.tf.common.awt;

public final class ColorConverter {

    /**
     * @param h hue
     * @param s saturation
     * @param l lightness
     * @return {@code {r, g, b}} array
     */
	public static float[] hslToRgb(float h, float s, float l) {
		float[] rgb = new float[3];
		float temp;
		float temp2;

		// Zero saturation is gray, so every channel equals the lightness.
		if (s == 0) {
			rgb[0] = l;
			rgb[1] = l;
			rgb[2] = l;
		}
		else {
			// temp is the upper bound and temp2 the lower bound of each channel; for example
			// l=0.25 and s=0.5 give temp=0.375 and temp2=0.125.
			temp = l < .5f ? l * (1f + s) : (l + s) - (l * s);
			temp2 = 2f * l - temp;
			float trh;
			float tgh;
			float tbh;

			trh = h + .33333333f;
			tgh = h;
			tbh = h - .33333333f;

			if (trh < 0)
				trh += 1;
			else if (trh > 1)
				trh -= 1;

			if (tgh < 0)
				tgh += 1;
			else if (tgh > 1)
				tgh -= 1;

			if (tbh < 0)
				tbh += 1;
			else if (tbh > 1)
				tbh -= 1;

			if ((6 * trh) < 1)
				rgb[0] = temp2 + ((temp - temp2) * 6 * trh);
			else if ((2 * trh) < 1)
				rgb[0] = temp;
			else if ((3 * trh) < 2)
				rgb[0] = (temp2 + ((.66666667f - trh) * (temp - temp2) * 6));
			else
				rgb[0] = temp2;

			if ((6 * tgh) < 1)
				rgb[1] = (temp2 + ((temp - temp2) * 6 * tgh));
			else if ((2 * tgh) < 1)
				rgb[1] = temp;
			else if ((3 * tgh) < 2)
				rgb[1] = temp2 + ((.66666667f - tgh) * (temp - temp2) * 6);
			else
				rgb[1] = temp2;

			if ((6 * tbh) < 1)
				rgb[2] = (temp2 + ((temp - temp2) * 6 * tbh));
			else if ((2 * tbh) < 1)
				rgb[2] = temp;
			else if ((3 * tbh) < 2)
				rgb[2] = (temp2 + ((.66666667f - tbh) * (temp - temp2) * 6));
			else
				rgb[2] = temp2;

		}
		// Only the upper end is clamped to 1; values below 0 are left as computed.
		for (int i = 0; i < 3; i++)
			rgb[i] = Math.min(1f, rgb[i]);

		return rgb;
	}
}
