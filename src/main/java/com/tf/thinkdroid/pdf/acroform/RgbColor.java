package com.tf.thinkdroid.pdf.acroform;

/**
 * This class holds red, green and blue component values together, each in the range 0 to 255.
 * An alpha value of {@link Integer#MAX_VALUE} means that the object has no color.
*/

public final class RgbColor
{
	private int alpha;

/**
 * The value of each component is within the range of (0 .. 255).
*/

	int red,
		green,
		blue;

/**
 * Create a new object and initialise its contents with the specified RGB values,
 * where each value is expected to fall in the range (0, 1.0).
*/

	RgbColor(double red, double green, double blue)
	{
		this.alpha = 255;
		// Rounds to the nearest integer; for example 0.5 gives 128 (127.5 + 0.5).
		this.red = (int) ((red * 255d) + 0.5d);
		this.green = (int) ((green * 255d) + 0.5d);
		this.blue = (int) ((blue * 255d) + 0.5d);
	}

/**
 * Create a new object from an ARGB value; zero creates an object without a color.
*/

	RgbColor(int argb)
	{
		if (argb == 0) {
			// Integer.MAX_VALUE marks "no color"; any argb value other than 0, even one with zero
			// alpha, counts as a set color.
			alpha = Integer.MAX_VALUE;
		}
		else {
			alpha = (argb >> 24) & 0xff;
			red = (argb >> 16) & 0xff;
			green = (argb >> 8) & 0xff;
			blue = argb & 0xff;
		}
	}

/**
 * @return ARGB presentation of the color, or zero if there is no color
*/

	public final int toArgb()
	{
		if (alpha == Integer.MAX_VALUE) {
			return 0;
		}
		else {
			// Alpha above 127 shifts into the sign bit, so the result can be negative.
			return ((alpha << 24) | (red << 16) | (green << 8) | blue);
		}
	}

	final boolean isSet()
	{
		return alpha != Integer.MAX_VALUE;
	}

	final boolean isGray()
	{
		// A missing color never counts as gray, even though its components are all zero.
		return (alpha != Integer.MAX_VALUE) && (red == green) && (green == blue);
	}

	final String redText()
	{
		return PdfUtils.formatRatio(red, 10, 255);
	}

	final String toPdfArray()
	{
		return new StringBuffer("[")
			.append(PdfUtils.formatFraction(red, 10, 255))
			.append(' ')
			.append(PdfUtils.formatFraction(green, 10, 255))
			.append(' ')
			.append(PdfUtils.formatFraction(blue, 10, 255))
			.append(']')
			.toString();
	}

	@Override
	public final String toString()
	{
		return PdfUtils.formatRatio(red, 10, 255) +
			' ' +
			PdfUtils.formatRatio(green, 10, 255) +
			' ' +
			PdfUtils.formatRatio(blue, 10, 255);
	}
}
