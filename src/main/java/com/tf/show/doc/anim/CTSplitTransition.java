/*
 * Stores two separate attributes of a split: an orientation under "orient" typed STDirection, and
 * an in or out direction under "dir" typed STTransitionInOutDirectionType. Each pair of accessors
 * touches only its own key.
 */
package com.tf.show.doc.anim;

/**
 * A split transition.
 */
public class CTSplitTransition extends DocElement {

    @Information("com.tf.show.doc.anim.STDirection")
    private static final String ORIENT = "orient";

    /**
     * Same key and type as CTInOutTransition's direction.
     */
    @Information("com.tf.show.doc.anim.STTransitionInOutDirectionType")
    private static final String DIR = "dir";

    public CTSplitTransition(String namespace) {
        super(namespace);
    }

    public STDirection getOrientation() {
        return (STDirection) getAttributeValue(ORIENT);
    }

    public void setOrientation(STDirection value) {
        setAttributeValue(ORIENT, value);
    }

    public STTransitionInOutDirectionType getDirection() {
        return (STTransitionInOutDirectionType) getAttributeValue(DIR);
    }

    public void setDirection(STTransitionInOutDirectionType value) {
        setAttributeValue(DIR, value);
    }
}
