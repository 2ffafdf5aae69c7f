/*
 * Stores the spokes count of a wheel transition as a Long attribute.
 */
package com.tf.show.doc.anim;

/**
 * A wheel transition with its number of spokes.
 */
public class CTWheelTransition extends DocElement {

    @Information("java.lang.Long")
    private static final String SPOKES = "spokes";

    public CTWheelTransition(String namespace) {
        super(namespace);
    }

    public void setSpokes(Long value) {
        setAttributeValue(SPOKES, value);
    }
}
