/*
 * Wraps one AnimPercentage attribute, val, which serves as the percentage interval inside
 * CTTLIterateData.
 */
package com.tf.show.doc.anim;

/**
 * An iteration interval as a percentage of the duration.
 */
public class CTTLIterateIntervalPercentage extends DocElement {

    @Information("com.tf.show.doc.anim.AnimPercentage")
    private static final String VAL = "val";

    public CTTLIterateIntervalPercentage(String namespace) {
        super(namespace);
    }

    /**
     * The cast throws ClassCastException if a value of another type was stored under val.
     */
    public AnimPercentage getValue() {
        return (AnimPercentage) getAttributeValue(VAL);
    }

    public void setValue(AnimPercentage value) {
        setAttributeValue(VAL, value);
    }
}
