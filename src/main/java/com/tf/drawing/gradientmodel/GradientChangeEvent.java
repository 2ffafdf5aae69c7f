/*
 * Carries no data beyond its source; listeners get the changed property from getSource().
 */
package com.tf.drawing.gradientmodel;

import java.util.EventObject;

/**
 * Tells that a gradient property changed; the source is the property.
 */
public class GradientChangeEvent extends EventObject {

    public GradientChangeEvent(Object source) {
        super(source);
    }
}
