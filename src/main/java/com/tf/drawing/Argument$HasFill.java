package com.tf.drawing;

public class Argument$HasFill extends Argument {
    @Override
    public final double evaluate(IShape base) {
        // 1 when the fill is on, 0 when it is off or there is no fill format.
        double result = 0;
        FillFormat fillFormat = base.getFillFormat();
        if(fillFormat != null) {
            result = fillFormat.getBooleanProperty(FillFormat.FILLED) ? 1 : 0;
        }
        return result;
    }

    @Override
    public String toString() {
        return names[12];
    }
}
