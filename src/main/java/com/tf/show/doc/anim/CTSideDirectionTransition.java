/*
 * Keeps a side direction under "dir", cast back to STTransitionSideDirectionType;
 * CTSlideTransition's push and wipe children use this class.
 */
package com.tf.show.doc.anim;

/**
 * A transition towards a side.
 */
public class CTSideDirectionTransition extends DocElement {

    /**
     * Shares its key name with the other direction transitions; only the stored type tells them
     * apart.
     */
    @Information("com.tf.show.doc.anim.STTransitionSideDirectionType")
    private static final String DIR = "dir";

    public CTSideDirectionTransition(String namespace) {
        super(namespace);
    }

    public STTransitionSideDirectionType getDirection() {
        return (STTransitionSideDirectionType) getAttributeValue(DIR);
    }

    public void setDirection(STTransitionSideDirectionType value) {
        setAttributeValue(DIR, value);
    }
}
