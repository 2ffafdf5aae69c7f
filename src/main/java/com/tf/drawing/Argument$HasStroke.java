package com.tf.drawing;

public class Argument$HasStroke extends Argument {
    @Override
    public final double evaluate(IShape base) {
        // 1 when the line is visible, 0 when it is not or there is no line format.
        double result = 0;
        LineFormat lineFormat = base.getLineFormat();
        if(lineFormat != null) {
            
            result = lineFormat.getBooleanProperty(LineFormat.visible) ? 1 : 0;
        }
        return result;
    }

    @Override
    public String toString() {
        return names[11];
    }
}
