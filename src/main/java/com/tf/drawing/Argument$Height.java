package com.tf.drawing;

public class Argument$Height extends Argument {
    @Override
    public final double evaluate(IShape base) {
        CoordinateSpace space = base.getCoordinateSpace();
        // Height of the coordinate space, not of the bounds rectangle.
        double result = space.space.height;
        return result;
    }

    @Override
    public String toString() {
        return names[3];
    }
}
