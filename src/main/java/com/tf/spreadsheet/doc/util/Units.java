package com.tf.spreadsheet.doc.util;

import com.tf.common.awt.AwtToolkit;

public final class Units {
  /**
   * The screen pixels per inch.
   */    
  public static int screenDpi = AwtToolkit.getValue(); 

  /**
   * Pixels per PostScript point.
   *
   */
  public static double pixelsPerPoint =  screenDpi / 72d;

  /**
   * Converts pixels to points in Postscript unit.
   * @param pixel - Value that has pixel unit.
   * @param isHorizontal - Not used.
   * @return Postscript point unit value.
   */
  public static int pixelsToPoints(double pixel, boolean isHorizontal) {
    double conversion = pixel / pixelsPerPoint;
    // Truncates toward zero, while pointsToPixels rounds, so a round trip can lose a point.
    return (int) conversion;
  }

  /**
   * Converts points in Postscript unit to pixels.
   * @param points - Postscript point unit value. 
   * @param isHorizontal - Not used.
   * @return Value that has pixel unit.
   */
  public static int pointsToPixels(double points, boolean isHorizontal) {
    double conversion = pixelsPerPoint * points;
    return (int) Math.round(conversion);
  }

  /**
   * Converts millimeter to points in Postscript unit.
   * @param mm - Millimeter unit value.
   * @return Converted point unit value.
   */
  public static double pointsToMillimeters(double mm) {
    // '1 inch = 72 point' And '1 inch = 25.4mm',
    // so one millimeter is about 2.835 points.
    return (2.835 * mm);
  }
  
  /**
   * Converts inch to point unit.
   * @param inch - Inch unit value.
   * @return Converted point unit value.
   */
  public static double inchesToPoints(double inch) {
    // '1 inch = 72 point'. Use the formula as below.
    return (inch * 72d);
  }
  
  /**
   * Converts points to inches.
   * @param points - Points value.
   * @return - Inch unit value.
   */
  public static double pointsToInches(double points) {
    // '1 inch = 72 point'. Use the formula as below.
    return (points / 72d);
  }
  
  /* Constant for the number of TWIPs in one inch... */
  private static final int TWIPS_IN_INCH = 1440;

  /** 
   * Converts twips into screen pixels. 
   * The results are truncated to an int.
   *
   * @see #screenDpi
   * @param twips - Value in twips.  
   * @return - Pixels.
   */
  public static final int twipsToPixels(int twips) {
    // The int product can overflow for very large twips before the division; 1440 twips at 96 dpi
    // gives 96 pixels.
    int pixels = (twips * screenDpi) / TWIPS_IN_INCH;

    return pixels;
  }

  /** 
   * Converts twips into screen pixels. 
   * The results are exact.
   *
   * @see #screenDpi
   * @param twips - Value in twips.  
   * @return - Pixels.
   */
  public static final double twipsToPixelsExact(double twips) {
    double pixels = (twips * screenDpi) / TWIPS_IN_INCH;

    return pixels;
  }

  /**
   * Converts pixels into twips. 
   * The results are truncated to an int.
   *
   * @see #screenDpi
   * @param pixels - Value in pixels.
   * @return - Twips.
   */
  public static final int pixelsToTwips(int pixels) {
    // Division by screenDpi throws ArithmeticException if the dpi is 0.
    int twips = (pixels * TWIPS_IN_INCH) / screenDpi;

    return twips;
  }
  
  /**
   * Converts pixels into twips. 
   *
   * @see #screenDpi
   * @param pixels - Value in pixels.
   * @return - Twips.
   */
  public static final double pixelsToTwipsExact(double pixels) {
    double twips = pixels * TWIPS_IN_INCH / screenDpi;

    return twips;
  }

  public static final int pointsToTwips(double points) {
    // One point is 20 twips; the result is truncated, so 1.07 points gives 21.
    int conversion = (int) (20d * points);

    return conversion;
  }
}
