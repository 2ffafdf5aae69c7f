/*
 * Stores a corner direction as the "dir" attribute through DocElement's attribute calls; the
 * getter casts the stored value back to STTransitionCornerDirectionType.
 */
package com.tf.show.doc.anim;

/**
 * A transition towards a corner.
 */
public class CTCornerDirectionTransition extends DocElement {

    @Information("com.tf.show.doc.anim.STTransitionCornerDirectionType")
    private static final String DIR = "dir";

    public CTCornerDirectionTransition(String namespace) {
        super(namespace);
    }

    public STTransitionCornerDirectionType getDirection() {
        return (STTransitionCornerDirectionType) getAttributeValue(DIR);
    }

    public void setDirection(STTransitionCornerDirectionType value) {
        setAttributeValue(DIR, value);
    }
}
