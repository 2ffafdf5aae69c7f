/*
 * Holds a colour offset as an RGB child or an HSL child, stored under the rgb and hsl keys through
 * the inherited child-node methods, with getters casting them back to their transform types.
 */
package com.tf.show.doc.anim;

/**
 * A colour offset, in RGB or in HSL.
 */
public class CTTLByAnimateColorTransform extends DocElement {

    @Information("com.tf.show.doc.anim.CTTLByRgbColorTransform")
    private static final String RGB = "rgb";

    @Information("com.tf.show.doc.anim.CTTLByHslColorTransform")
    private static final String HSL = "hsl";

    public CTTLByAnimateColorTransform(String namespace) {
        super(namespace);
    }

    public CTTLByRgbColorTransform getRGB() {
        return (CTTLByRgbColorTransform) getChildNode(RGB);
    }

    public void setRGB(CTTLByRgbColorTransform element) {
        setChildNode(RGB, element);
    }

    /**
     * Reads the HSL offset, whose hue is an Integer angle and whose saturation and lightness are
     * percentages.
     */
    public CTTLByHslColorTransform getHSL() {
        return (CTTLByHslColorTransform) getChildNode(HSL);
    }

    public void setHSL(CTTLByHslColorTransform element) {
        setChildNode(HSL, element);
    }
}
