/*
 * The constants are named exactly like the reference elements, so name() gives the element name.
 */
package com.tf.drawing;

/**
 * The kinds of style matrix reference a DrawingML shape style holds (a:style's lnRef, fillRef,
 * effectRef and fontRef, and a background's bgRef).
 */
public enum StyleType {
    lnRef, fillRef, effectRef, fontRef, bgRef
}
