package com.tf.show.util;

/**
 * Unit codes: 0 inch, 1 centimeter, 2 twip, 3 EMU, 4 point.
 */
public final class UnitConverter {

	/**
	 * Values are converted to twips first and then to the target unit. Unknown codes pass the
	 * value through unchanged. For example, 1 inch gives 1440 twips.
	 */
	public static final double convertUnits(double orig, int from, int to) {
		if (from != to) {
			// Convert to twips first, then to the target unit.
			switch(from) {
			case 0:
				orig = orig * 20.0 * 72.0;
				break;
			case 1:
				orig = orig * 20.0 * 72.0 * 0.39357682619647355;
				break;
			case 3:
				orig = orig * 20.0 / 12700.0;
				break;
			case 4:
				orig *= 20.0;
				break;
			default:
				break;
			}
			
			switch(to) {
			case 0:
				orig /= 1440.0;
				break;
			case 1:
				orig /= 566.7506297229219;
				break;
			case 3:
				orig = orig * 12700.0 / 20.0;
				break;
			case 4:
				orig /= 20.0;
				break;
			default:
				break;
			}
		}

		return orig;
	}

	/**
	 * Converts EMUs to a rounded number of twips; the unit arguments are not used.
	 */
	public static final int convertUnitsRounded(int orig, int from, int to) {
		return (int)Math.round(convertUnits((double) orig, 3, 2));
	}
	
	/**
	 * Computes val × 2.5, rounded. For example, 4 gives 10.
	 */
	public static final int longToScaledInt(long val) {
	      return (int)Math.round(val / 4.0 * 10.0);
	}
	
    /**
     * Computes val × 0.4, rounded. For example, 10 gives 4.
     */
    public static final int intToScaledInt(int val) {
        return (int)Math.round(val * 4.0 / 10.0);
    }
    
    /**
     * Converts a value in inches to a rounded number of twips.
     */
    public static final int twipsToRoundedUnits(double twips) {
        // The parameter holds inches, despite its name.
        return (int)Math.round(convertUnits(twips, 0, 2));
    }
}
