/*
 * Keeps an orientation under "dir", typed STDirection; CTSlideTransition uses this class for
 * blinds, checker, comb and randomBar, and CTSplitTransition uses the same type under "orient".
 */
package com.tf.show.doc.anim;

/**
 * A transition with an orientation.
 */
public class CTOrientationTransition extends DocElement {

    @Information("com.tf.show.doc.anim.STDirection")
    private static final String DIR = "dir";

    public CTOrientationTransition(String namespace) {
        super(namespace);
    }

    public STDirection getDirection() {
        return (STDirection) getAttributeValue(DIR);
    }

    public void setDirection(STDirection value) {
        setAttributeValue(DIR, value);
    }
}
