/*
 * A linear map, scale * x + offset, cast to int so that it truncates toward zero; scale 0.216 with
 * offset 0 turns 50000 into 10800.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

final class ScaleOffset {
    private double scale;
    private double offset;

    ScaleOffset(double scale, double offset) {
        this.scale = scale;
        this.offset = offset;
    }

    final int apply(double x) {
        return (int) ((this.scale * x) + this.offset);
    }
}
