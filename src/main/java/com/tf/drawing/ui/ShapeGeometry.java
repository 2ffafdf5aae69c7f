/*
 * Maps an integer shape type code to per-type geometry parameters: handle count, scale, slope,
 * offset scale, a tiny correction and a two-element anchor offset. Each method is a stateless
 * switch over the same codes and keeps no shared state, so the methods can be called in any order.
 * Codes a method does not list fall back to a neutral value: 0 handles, scale 1, slope 0, offset
 * scale 1, correction 0 or anchor (0, 0). Callers combine the results for one type, for example
 * slope with offset scale.
 */
package com.tf.drawing.ui;

public final class ShapeGeometry
  implements LayoutConstants
{
  /**
   * Types 17 and 18 give 5 and type 13 gives 1. The other listed codes give 2, and every unlisted
   * code gives 0.
   */
  public static int getHandleCount(int type)
  {
    int count = 0;
    switch (type)
    {
    case 17: 
    case 18: 
      count = 5;
      break;
    case 9: 
    case 10: 
    case 15: 
    case 16: 
    case 19: 
    case 20: 
      count = 2;
      break;
    case 3: 
    case 4: 
    case 7: 
    case 8: 
      count = 2;
      break;
    case 11: 
    case 12: 
      count = 2;
      break;
    case 13: 
      count = 1;
      break;
    }
    return count;
  }

  /**
   * Only types 9 and 10 differ from 1. getOffsetScale returns the same 0.75 and 1.25 for them.
   */
  public static double getScaleFactor(int type)
  {
    double d = 1.0D;
    switch (type)
    {
    case 9: 
      d = 0.75D;
      break;
    case 10: 
      d = 1.25D;
      break;
    }
    return d;
  }

  /**
   * For example, type 8 gives -sqrt3Half, about -0.866, and type 15 gives sqrt2, about 1.414.
   * Unlisted types give 0.
   */
  public static double getSlopeFactor(int type) {
    double d = 0.0D;
    switch (type) {
    case 3: 
    case 7: 
      d = sqrt3Half;
      break;
    case 4: 
    case 8: 
      d = -sqrt3Half;
      break;
    case 11: 
    case 15: 
      d = sqrt2;
      break;
    case 12: 
    case 16: 
      d = -sqrt2;
      break;
    }
    return d;
  }

  /**
   * The sign encodes direction: 7 and 8 give -0.5, while 15, 16 and 20 give -1. Types 9 and 10
   * mirror getScaleFactor.
   */
  public static double getOffsetScale(int type) {
    double d = 1.0D;
    switch (type) {
    case 19: 
    case 3: 
    case 4: 
      d = 0.5D;
      break;
    case 7: 
      d = -0.5D;
      break;
    case 8: 
      d = -0.5D;
      break;
    case 20: 
    case 15: 
      d = -1.0D;
      break;
    case 16: 
      d = -1.0D;
      break;
    case 9: 
      d = 0.75D;
      break;
    case 10: 
      d = 1.25D;
    }

    return d;
  }

  /**
   * -0.000244140625 is exactly -2^-12. Type 19 gets half of that, -2^-13.
   */
  public static double getTinyOffset(int type) {
    double d = 0.0D;
    switch (type) {
    case 11: 
    case 12: 
    case 15: 
    case 16:
      d = -0.000244140625D;
      break;
    case 19:
      d = -0.0001220703125D;
      break;
    }
    return d;
  }

  /**
   * Returns a new array on each call, so callers may change it freely. Index 0 and index 1 hold
   * the two offset components.
   */
  public static double[] getAnchorOffset(int type)
  {
    double[] offset = new double[2];

    switch (type) {
    case 19: 
      offset[0] = 0.0D;
      offset[1] = 0.5D;
      break;
    case 20: 
      offset[0] = 0.0D;
      offset[1] = 0.5D;
      break;
    case 3: 
      offset[0] = 0.0D;
      offset[1] = 0.5D;
      break;
    case 4: 
      offset[0] = 0.0D;
      offset[1] = 0.5D;
      break;
    case 7: 
      offset[0] = 0.0D;
      offset[1] = 0.5D;
      break;
    case 8: 
      offset[0] = 0.0D;
      offset[1] = 0.5D;
      break;
    case 11: 
      offset[0] = -0.5D;
      offset[1] = 0.5D;
      break;
    case 12: 
      offset[0] = 0.5D;
      offset[1] = 0.5D;
      break;
    case 15: 
      offset[0] = -0.5D;
      offset[1] = 0.5D;
      break;
    case 16: 
      offset[0] = 0.5D;
      offset[1] = 0.5D;
      break;
    // Type 9 is the only code with a negative second component.
    case 9: 
      offset[0] = -0.5D;
      offset[1] = -0.5D;
      break;
    case 10: 
      offset[0] = 0.5D;
      offset[1] = 0.5D;
      break;
    default: 
      offset[0] = 0.0D;
      offset[1] = 0.0D;
    }

    return offset;
  }
}
