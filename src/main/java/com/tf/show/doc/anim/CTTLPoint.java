/*
 * Stores a point as two AnimPercentage attributes, x and y.
 */
package com.tf.show.doc.anim;

/**
 * A point given as two percentages.
 */
public class CTTLPoint extends DocElement {

    @Information("com.tf.show.doc.anim.AnimPercentage")
    private static final String X = "x";

    @Information("com.tf.show.doc.anim.AnimPercentage")
    private static final String Y = "y";

    public CTTLPoint(String namespace) {
        super(namespace);
    }

    /**
     * The coordinates are stored under separate keys, so setting one leaves the other as it was.
     */
    public AnimPercentage getX() {
        return (AnimPercentage) getAttributeValue(X);
    }

    public void setX(AnimPercentage value) {
        setAttributeValue(X, value);
    }

    public AnimPercentage getY() {
        return (AnimPercentage) getAttributeValue(Y);
    }

    public void setY(AnimPercentage value) {
        setAttributeValue(Y, value);
    }
}
