/*
 * Numeric adjust value; toString truncates toward zero, so 5400.9 prints as 5400.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

public final class FixedValue extends AdjustValue {
    public float value;

    public FixedValue(float value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return Integer.toString((int) this.value);
    }
}
