package com.tf.drawing;

/**
 * This class is used to specify a point on an x,y coordinate plane using a
 * floating point values.
 */
public final class DoublePoint extends java.awt.geom.Dimension2D {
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
    public final double getWidth() {
        return coordX;
    }

    @Override
    public final double getHeight() {
        return coordY;
    }

    @Override
    public final void setSize(double width, double height) {
        coordX = width;
        coordY = height;
    }

}
