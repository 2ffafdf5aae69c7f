package com.tf.cvchart.view.abs;

/**
 * Per-font scale factor returned by ChartRenderer.getScaleValue.
 */
public abstract class ScaleValue {

    /**
     * @return the scale value.
     */
    public abstract float getScale();
}
