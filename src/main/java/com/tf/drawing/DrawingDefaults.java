/*
 * Constant defaults that shapes and formats share by implementing this interface: colors packed to
 * int by ShapeUtil.colorToRgb, sizes converted by UnitConverter.cmToEmu, and four default
 * connection sites with matching angles.
 */
package com.tf.drawing;

import com.tf.drawing.util.ShapeUtil;
import com.tf.drawing.util.UnitConverter;
import com.tf.drawing.vml.ArgumentPoint;

import java.awt.Color;

/**
 * This interface provides the default styles.
 */
public interface DrawingDefaults {

    public static final int defaultFillColor = ShapeUtil.colorToRgb(Color.WHITE);

    public static final int defaultLineColor = ShapeUtil.colorToRgb(Color.BLACK);

    /**
     * The shadow, back and extra colors reuse the white fill value, and the stroke color reuses
     * the black line value, so changing defaultFillColor or defaultLineColor moves them too.
     */
    public static final int defaultShadowColor = defaultFillColor;

    public static final int defaultBackColor = defaultFillColor;

    public static final int defaultStrokeColor = defaultLineColor;

    public static final int defaultExtraColor = defaultFillColor;

    /**
     * cmToEmu returns a double, so each int cast drops any fraction.
     */
    public static final int defaultScaleA = (int) UnitConverter.cmToEmu(0.1);

    public static final int defaultScaleB = (int) UnitConverter.cmToEmu(0.05);

    public static final int defaultInsetA = (int) UnitConverter.cmToEmu(0.1);

    public static final int defaultInsetB = (int) UnitConverter.cmToEmu(0.05);

    public static final int defaultArrowSizeA = (int) UnitConverter.cmToEmu(0.125);

    public static final int defaultArrowSizeB = (int) UnitConverter.cmToEmu(0.125);

    /**
     * Each point pairs by index with an angle in defaultConnectionAngles: (10800, 0) goes with
     * 270, (0, 10800) with 180, (10800, 21600) with 90 and (21600, 10800) with 0, so both arrays
     * must keep the same length and order.
     */
    public static final ArgumentPoint[] defaultConnectionPoints = {
        new ArgumentPoint(10800, 0),
        new ArgumentPoint(0, 10800),
        new ArgumentPoint(10800, 21600),
        new ArgumentPoint(21600, 10800)
    };
    public static final int[] defaultConnectionAngles = { 270, 180, 90, 0 };

}
