/*
 * Stateless: getColor uses neither argument and always returns null, so callers take null to mean
 * no second colour.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

/**
 * The second colour of a preset shadow. The preset shadows draw in their own colour alone, so
 * none has a second one.
 */
public final class ShadowPresetColors {

    private ShadowPresetColors() {
    }

    public static DrawingMLMSOColor getColor(int type, DrawingMLMSOColor shadowColor) {
        return null;
    }
}
