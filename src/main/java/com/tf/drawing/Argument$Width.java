package com.tf.drawing;

public class Argument$Width extends Argument {
    @Override
    public final double evaluate(IShape base) {
        CoordinateSpace space = base.getCoordinateSpace();
        // Width of the coordinate space, not of the bounds rectangle.
        double result = space.space.width;
        return result;
    }

    @Override
    public String toString() {
        return names[2];
    }
}
