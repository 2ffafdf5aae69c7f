package com.tf.drawing;

/**
 * This class is used to specify a point on an x,y coordinate plane using a
 * floating point values.
 */
public final class DoublePoint extends java.awt.geom.e {
    protected double coordX;

    protected double coordY;

    /**
     * Constructs a DoublePoint at (0, 0).
     */
    public DoublePoint() {
        super();
    }

    public DoublePoint(double x, double y) {
        this();
        coordX = x;
        coordY = y;
    }

    @Override
    public final double a() {
        return coordX;
    }

    @Override
    public final double b() {
        return coordY;
    }

}
