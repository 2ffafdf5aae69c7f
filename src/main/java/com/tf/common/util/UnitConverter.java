/*
 * Converts lengths between units by first turning the value into twips (1440 per inch) and then
 * turning twips into the target unit. Pixel conversions use the DPI taken once from AwtToolkit at
 * class load.
 */
package com.tf.common.util;

import com.tf.common.awt.AwtToolkit;

public final class UnitConverter {

    /**
     * Indexed by the unit constants below, so TWIP (0) maps to "twip" and PIXEL (5) maps to "px".
     */
    public static final String[] unitAbbreviations = { "twip", "pt", "mm", "cm", "in", "px" };

    /**
     * Units names.
     */
    public static final String[] unitNames = { "twip", "point", "mm", "cm", "Inches", "pixel" };

    public static final int screenDpi = AwtToolkit.getValue();

    public static final int dpi = screenDpi;

    /**
     * Example: 2 cm gives 2 × 567 = 1134 twips, and 1134 / 20 = 56.7 points. An unknown unit code
     * on either side yields 0. Equal units return the value unchanged.
     */
    public static float convertUnit(int fromUnit, float fromValue, int toUnit) {
	float rval;
	if (fromUnit == toUnit) {
	    rval = fromValue;
	} else {
	    // convert the source value to twips
	    switch (fromUnit) {
	    case UnitConverter.TWIP:
		rval = fromValue;
		break;

	    case UnitConverter.POINT:
		rval = fromValue * 20f;
		break;

	    case UnitConverter.MILLIMETER:
		rval = fromValue * 56.7f;
		break;

	    case UnitConverter.CENTIMETER:
		rval = 567f * fromValue;
		break;

	    case UnitConverter.INCH:
		rval = fromValue * 1440f;
		break;

	    case UnitConverter.PIXEL:
		// At 96 dpi, 48 px × 1440 / 96 = 720 twips, which is half an inch.
		rval = fromValue * 1440F / dpi;
		break;

	    case 6:
		rval = fromValue * 240f;
		break;

	    case 7:
		// Code 7 divides a constant by the value, so a zero value gives infinity rather than an
		// exception.
		rval = 2400f / fromValue;
		break;

	    case 8:
		rval = 0.0451074f * fromValue;
		break;

	    case 9:
		rval = fromValue / 635f;
		break;

	    default:
		rval = 0;
		break;
	    }

	    // convert twips to the target unit
	    switch (toUnit) {
	    case UnitConverter.TWIP:
		break;

	    case UnitConverter.POINT:
		rval = rval / 20f;
		break;

	    case UnitConverter.MILLIMETER:
		rval = rval / 56.7f;
		break;

	    case UnitConverter.CENTIMETER:
		rval = rval / 567f;
		break;

	    case UnitConverter.INCH:
		rval = rval / 1440f;
		break;

	    case UnitConverter.PIXEL:
		rval = rval / 1440F * dpi;
		break;

	    case 6:
		rval = rval / 240f;
		break;

	    case 7:
		rval = 2400f / rval;
		break;

	    case 8:
		rval = rval * 22.169312f;
		break;

	    case 9:
		rval = rval * 635f;
		break;

	    default:
		rval = 0;
		break;
	    }
	}
	return rval;
    }

    public static float pixelsToTwips(float pixelValue) {
	pixelValue = (pixelValue / screenDpi) * 1440F;
	return pixelValue;
    }

    public static float twipsToPixels(float inputValue) {
	inputValue = (inputValue / 1440F) * screenDpi;
	return inputValue;
    }

    /**
     * Casting to float first avoids integer division, so 1 px at 96 dpi gives 15 twips rather than
     * 0.
     */
    public static float pixelsToTwips(int pixelValue) {
	return ((float) pixelValue / screenDpi) * 1440F;
    }

    public static final int TWIP = 0;

    public static final int POINT = 1;

    public static final int MILLIMETER = 2;

    public static final int CENTIMETER = 3;

    public static final int INCH = 4;

    public static final int PIXEL = 5;
}
