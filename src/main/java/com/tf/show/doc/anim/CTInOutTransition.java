/*
 * Keeps an in or out direction under "dir", typed STTransitionInOutDirectionType, the same type
 * CTSplitTransition uses for its own "dir".
 */
package com.tf.show.doc.anim;

/**
 * A transition that moves in or out.
 */
public class CTInOutTransition extends DocElement {

    @Information("com.tf.show.doc.anim.STTransitionInOutDirectionType")
    private static final String DIR = "dir";

    public CTInOutTransition(String namespace) {
        super(namespace);
    }

    public STTransitionInOutDirectionType getDirection() {
        return (STTransitionInOutDirectionType) getAttributeValue(DIR);
    }

    public void setDirection(STTransitionInOutDirectionType value) {
        setAttributeValue(DIR, value);
    }
}
