package com.tf.drawing;

public class Argument$XCenter extends Argument {
    @Override
    public final double evaluate(IShape base) {
        CoordinateSpace space = base.getCoordinateSpace();
        double left = space.space.x;
        double right = space.right();
        
        // Midpoint of the left and right edges. Example: left 100, right 500 gives 300.
        return (left + right) / 2;
    }

    @Override
    public String toString() {
        return names[7];
    }
}
