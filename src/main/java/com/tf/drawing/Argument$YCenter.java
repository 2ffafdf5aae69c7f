package com.tf.drawing;

public class Argument$YCenter extends Argument {
    @Override
    public final double evaluate(IShape base) {
        CoordinateSpace space = base.getCoordinateSpace();
        double top = space.space.y;
        double bottom = space.bottom();
        
        // Midpoint of the top and bottom edges; same result as center without bounds.
        return (top + bottom) / 2;
    }

    @Override
    public String toString() {
        return names[8];
    }
}
