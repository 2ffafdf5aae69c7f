package com.tf.drawing;

public class Argument$LineDrawn extends Argument {
    @Override
    public final double evaluate(IShape base) {
        // Same test as hasstroke: 1 only with a visible line.
        double state = 0;
        LineFormat lineFormat = base.getLineFormat();
        if(lineFormat != null) {
            
            state = lineFormat.getBooleanProperty(LineFormat.visible)? 1 : 0;
        }
        return state;
    }

    @Override
    public String toString() {
        return names[20];
    }
}
