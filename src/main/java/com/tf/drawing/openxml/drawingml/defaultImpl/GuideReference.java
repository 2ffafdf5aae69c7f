/*
 * Adjust value that names a geometry guide; toString returns that name unchanged, or null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

public final class GuideReference extends AdjustValue {
    public String guideName = null;

    public GuideReference(String guideName) {
        this.guideName = guideName;
    }

    @Override
    public final String toString() {
        return this.guideName;
    }
}
