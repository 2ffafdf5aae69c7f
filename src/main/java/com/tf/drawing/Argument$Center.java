package com.tf.drawing;

import java.awt.Rectangle;

public class Argument$Center extends Argument {
    @Override
    public final double evaluate(IShape base) {
        // Without bounds only the vertical center is given.
        CoordinateSpace space = base.getCoordinateSpace();
        double top = space.space.y;
        double bottom = space.bottom();
        
        return (top + bottom) / 2;
    }

    @Override
    public final double evaluateWithBounds(IShape base, boolean widthFirst, Rectangle rect) {
        CoordinateSpace space = base.getCoordinateSpace();
        double result;
        // widthFirst gives x + width / 2, otherwise y + height / 2. Example: x 100, width 400
        // gives 300.
        if(widthFirst) {
            double left = space.space.x;
            double right = space.space.width;
            result = left + right / 2;
        } else {
            double top = space.space.y;
            double bottom = space.space.height;
            result = top + bottom / 2;
        }
        return result;
    }

    @Override
    public String toString() {
        return names[6];
    }
}
