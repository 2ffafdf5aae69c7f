/*
 * Stores whether the transition passes through black as a Boolean attribute under "thruBlk", set
 * here with no getter.
 */
package com.tf.show.doc.anim;

/**
 * A transition that may pass through black.
 */
public class CTOptionalBlackTransition extends DocElement {

    @Information("java.lang.Boolean")
    private static final String THRU_BLK = "thruBlk";

    public CTOptionalBlackTransition(String namespace) {
        super(namespace);
    }

    public void setThroughBlack(Boolean value) {
        setAttributeValue(THRU_BLK, value);
    }
}
