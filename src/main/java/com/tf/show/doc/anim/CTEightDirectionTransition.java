/*
 * Keeps one direction, toward a side or a corner, under the "dir" attribute, read back with a cast
 * to STTransitionEightDirectionType.
 */
package com.tf.show.doc.anim;

/**
 * A transition towards a side or a corner.
 */
public class CTEightDirectionTransition extends DocElement {

    /**
     * Same key as the corner and side variants; only the stored type differs.
     */
    @Information("com.tf.show.doc.anim.STTransitionEightDirectionType")
    private static final String DIR = "dir";

    public CTEightDirectionTransition(String namespace) {
        super(namespace);
    }

    public STTransitionEightDirectionType getDirection() {
        return (STTransitionEightDirectionType) getAttributeValue(DIR);
    }

    public void setDirection(STTransitionEightDirectionType value) {
        setAttributeValue(DIR, value);
    }
}
