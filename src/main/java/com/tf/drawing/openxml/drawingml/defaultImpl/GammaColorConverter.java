/*
 * Both directions first clamp each component to 0..1. They then apply the piecewise sRGB curve: a
 * straight segment near black and a power curve above it. The colour methods build a new
 * FloatColor and leave their argument unchanged.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

import com.tf.drawing.color.operations.FloatColor;

/**
 * Converts colour components between linear RGB (scRGB, as DrawingML's scrgbClr gives them) and
 * gamma-encoded sRGB, with the sRGB transfer curve. Alpha passes unchanged.
 */
public final class GammaColorConverter {

    private GammaColorConverter() {
    }

    /** Linear to sRGB. */
    public static FloatColor toGamma(FloatColor linear) {
        return new FloatColor(encode(linear.red), encode(linear.green), encode(linear.blue), linear.alpha);
    }

    /** sRGB to linear. */
    public static FloatColor toLinear(FloatColor gamma) {
        return new FloatColor(decode(gamma.red), decode(gamma.green), decode(gamma.blue), gamma.alpha);
    }

    /**
     * Encodes a linear component given in thousandths of a percent (0 to 100000) as an sRGB
     * channel value from 0 to 255.
     */
    public static int encodeComponent(int percentage) {
        // Traced: 50000 gives 0.5, which encodes to about 0.7354, and times 255 that rounds to
        // 188; 100000 gives 1.0, which encodes to 255.
        return Math.round(encode(percentage / 100000f) * 255);
    }

    private static float encode(float c) {
        // Clamping keeps out-of-range scRGB input (below 0 or above 1) away from pow, where a
        // negative base would give NaN and values over 1 would pass 255.
        c = Math.max(0f, Math.min(1f, c));
        // At or below the threshold the straight segment is used, so 0 stays 0; at 1, 1.055 −
        // 0.055 gives exactly 1.
        return c <= 0.0031308f ? c * 12.92f : (float) (1.055 * Math.pow(c, 1 / 2.4) - 0.055);
    }

    private static float decode(float c) {
        c = Math.max(0f, Math.min(1f, c));
        // The inverse of encode: the straight segment divides by the same 12.92 and the power
        // curve raises to 2.4.
        return c <= 0.04045f ? c / 12.92f : (float) Math.pow((c + 0.055) / 1.055, 2.4);
    }
}
