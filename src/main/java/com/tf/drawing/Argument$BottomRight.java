package com.tf.drawing;

import java.awt.Rectangle;

public class Argument$BottomRight extends Argument {
    @Override
    public final double evaluate(IShape base) {
        CoordinateSpace space = base.getCoordinateSpace();
        
        return space.bottom();
    }

    @Override
    public final double evaluateWithBounds(IShape base, boolean widthFirst, Rectangle rect) {
        CoordinateSpace space = base.getCoordinateSpace();
        
        // widthFirst gives the right edge. Otherwise, and in evaluate, this is the bottom edge.
        return widthFirst? space.right() : space.bottom();
    }

    @Override
    public String toString() {
        return names[5];
    }
}
