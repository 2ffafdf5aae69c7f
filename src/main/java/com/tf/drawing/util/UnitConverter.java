package com.tf.drawing.util;

/**
 * Utility functions to be used to convert from one unit of measure to another.
 * <p>
 * Points-per-inch is the fixed value for all indsutries.
 * The value is 72.
 * POINTS_PER_INCH = 72 pt.
 */
public final class UnitConverter {

    private static int POINTS_PER_INCH = 72;

  /**
   * Default zoom in percent.
   */
  private static int DEFAULT_ZOOM = 100;

    /**
     * Converts the given point and returns point value.
     *
     * @param    emu        An EMU value.
     * @return float point value
     */
    public static final float emuToPoints(long emu) {
        // EMU to point conversion : emu / 12700
        float result = emu / 12700f;
        return result;
    }

    /**
     * Converts the given value and returns emu value, scaling it by
     * 2.54 and by 360000 emu per centimeter.
     *
     * @param    cm        The value to convert.
     * @return long emu value
     */
    public static final long cmToEmu(double cm) {
        // value * 2.54 * 360000
        long emu = Math.round(2.54 * cm * 360000.0);
        return emu;
    }

    /**
     * Converts a point value to pixel coordinates.
     * @param points  Points value
     * @return int - pixel value
     */
    public static final int pointsToPixels(float points) {
        // 4 pixels per 3 points
        float r = 4 * points / 3;
        return Math.round(r);
    }

    /**
     * Converts an extent (Emu) to twips
     * @param value        Emu value.
     * @return int - twips value
     */
   public static final int emuToTwips(int value) {
      // 1. emu to point
      // 2. point to twip
      float t = ((long) value / 12700f) * 20;
      return (int) t;
  }

    /**
     * Converts twips to an extent (Emu)
     * @param twip        Twip value.
     * @return int - emu value
     */
   public static final int twipsToEmu(int twip) {
      // 1. twip to point
      // 2. point to emu
      float emu = (twip / 20f) * 12700f;
      // A float above the int range saturates at Long.MAX_VALUE through the long cast, and the int
      // cast then keeps only its low bits.
      return (int) (long) emu;
  }
    /**
     * Converts a twip value to pixel coordinates.
     * @param twip   twip value
     * @return int - pixel value
     */
    public static final int twipsToPixels(int twip) {
        // 20 twips make one point, so 300 twips is 15 points and 20 pixels.
        return pointsToPixels(twip / 20f);
    }

 /**
  * Convenience method that converts point to pixels without rounding
  */
  public static float pointsToPixelsExact(float pt) {
    // Same 96-per-72 ratio as pointsToPixels, but without rounding, so 1 point gives about 1.333.
    float r = 96*pt/72;
    return r;
  }
  
}
