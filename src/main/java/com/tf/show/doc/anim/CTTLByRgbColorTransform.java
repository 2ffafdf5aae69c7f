/*
 * Stores an RGB colour offset as three AnimPercentage attributes, one per channel, each with a
 * getter and setter pair keyed r, g and b.
 */
package com.tf.show.doc.anim;

/**
 * An RGB colour offset.
 */
public class CTTLByRgbColorTransform extends DocElement {

    @Information("com.tf.show.doc.anim.AnimPercentage")
    private static final String R = "r";

    @Information("com.tf.show.doc.anim.AnimPercentage")
    private static final String G = "g";

    @Information("com.tf.show.doc.anim.AnimPercentage")
    private static final String B = "b";

    public CTTLByRgbColorTransform(String namespace) {
        super(namespace);
    }

    /**
     * Returns the red offset; the cast throws ClassCastException if a value of another type was
     * stored under r.
     */
    public AnimPercentage getRed() {
        return (AnimPercentage) getAttributeValue(R);
    }

    public void setRed(AnimPercentage value) {
        setAttributeValue(R, value);
    }

    public AnimPercentage getGreen() {
        return (AnimPercentage) getAttributeValue(G);
    }

    public void setGreen(AnimPercentage value) {
        setAttributeValue(G, value);
    }

    public AnimPercentage getBlue() {
        return (AnimPercentage) getAttributeValue(B);
    }

    public void setBlue(AnimPercentage value) {
        setAttributeValue(B, value);
    }
}
