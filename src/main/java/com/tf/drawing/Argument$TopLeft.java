package com.tf.drawing;

import java.awt.Rectangle;

public class Argument$TopLeft extends Argument {
    @Override
    public final double evaluate(IShape base) {
        CoordinateSpace space = base.getCoordinateSpace();
        // Without bounds only the top edge is given.
        double result = space.space.y;
        return result;
    }

    @Override
    public final double evaluateWithBounds(IShape base, boolean widthFirst, Rectangle rect) {
        CoordinateSpace space = base.getCoordinateSpace();
        
        // widthFirst selects the left edge, otherwise the top edge.
        return widthFirst? space.space.x : space.space.y;
    }

    @Override
    public String toString() {
        return names[4];
    }
}
