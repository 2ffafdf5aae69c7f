/*
 * Holds shared sizes, colours and math constants for the drawing UI as interface constants, which
 * any implementing class can use unqualified. ShapeGeometry implements it to read sqrt3Half and
 * sqrt2.
 */
package com.tf.drawing.ui;

import com.tf.drawing.MSOColor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.SystemColor;

/**
 * Declares no methods, only constants. Several pairs are equal, such as panelSize and
 * panelSizeTall (45x65) or the four 30x29 icon sizes, so changing one does not change its twin.
 */
public abstract interface LayoutConstants
{
  public static final Dimension panelSize = new Dimension(45, 65);
  public static final Dimension squareButtonSize = new Dimension(45, 45);
  public static final Dimension panelSizeTall = new Dimension(45, 65);
  public static final Dimension tallButtonSize = new Dimension(45, 52);
  public static final Dimension wideButtonSize = new Dimension(45, 52);
  public static final Dimension dropdownSize = new Dimension(45, 35);
  public static final Dimension wideLabelSize = new Dimension(132, 16);
  public static final Dimension labelSize = new Dimension(105, 16);
  public static final Dimension compactLabelSize = new Dimension(105, 16);
  public static final Dimension inputBoxSize = new Dimension(125, 20);
  public static final Dimension tallIconSize = new Dimension(45, 52);
  public static final Dimension wideIconSize = new Dimension(45, 52);
  public static final Dimension squareIconSize = new Dimension(45, 45);
  public static final Dimension iconSize = new Dimension(30, 29);
  public static final Dimension iconSizeAlt = new Dimension(30, 29);
  public static final Dimension iconSizeWide = new Dimension(30, 29);
  public static final Dimension iconSizeCompact = new Dimension(30, 29);
  public static final Dimension thumbnailSize = new Dimension(42, 42);
  public static final Dimension thumbnailSizeSmall = new Dimension(42, 42);
  /**
   * Taken from SystemColor, so these follow the desktop's current system colours rather than fixed
   * RGB values.
   */
  public static final Color faceColor = SystemColor.activeCaptionText;
  public static final Color textColor = SystemColor.inactiveCaptionText;
  /**
   * MSOColor is built here either from a java.awt.Color or from a raw int, depending on the
   * constant.
   */
  public static final MSOColor grayColor = new MSOColor(new Color(8421504));
  public static final MSOColor accentColor = new MSOColor(278462961);
  public static final MSOColor secondaryColor = new MSOColor(275121139);
  public static final MSOColor lightGrayColor = new MSOColor(new Color(13355979));
  /**
   * About 0.866 and 1.414. ShapeGeometry.getSlopeFactor returns them, positive or negative, as
   * slopes.
   */
  public static final double sqrt3Half = Math.sqrt(3.0D) / 2.0D;
  public static final double sqrt2 = Math.sqrt(2.0D);
  public static final Dimension tinySize = new Dimension(2, 2);
}
