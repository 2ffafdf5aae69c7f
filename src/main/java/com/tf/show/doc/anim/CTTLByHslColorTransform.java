/*
 * Stores an HSL colour offset as three write-only attributes: an Integer hue, plus AnimPercentage
 * saturation and lightness.
 */
package com.tf.show.doc.anim;

/**
 * An HSL colour offset; the hue is an angle in 60000ths of a degree.
 */
public class CTTLByHslColorTransform extends DocElement {

    @Information("java.lang.Integer")
    private static final String H = "h";

    @Information("com.tf.show.doc.anim.AnimPercentage")
    private static final String S = "s";

    @Information("com.tf.show.doc.anim.AnimPercentage")
    private static final String L = "l";

    public CTTLByHslColorTransform(String namespace) {
        super(namespace);
    }

    /**
     * For example, shifting the hue by 30 degrees means passing 30 × 60000 = 1800000.
     */
    public void setHue(Integer value) {
        setAttributeValue(H, value);
    }

    public void setSaturation(AnimPercentage value) {
        setAttributeValue(S, value);
    }

    public void setLightness(AnimPercentage value) {
        setAttributeValue(L, value);
    }
}
