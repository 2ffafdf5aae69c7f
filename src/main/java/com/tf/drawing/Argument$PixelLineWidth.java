package com.tf.drawing;

import com.tf.drawing.util.UnitConverter;

public class Argument$PixelLineWidth extends Argument {
    @Override
    public final double evaluate(IShape base) {
        // 0 without a line format; otherwise the property is converted from points to pixels.
        double result = 0;
        LineFormat lineFormat = base.getLineFormat();
        if(lineFormat != null) {
            result = 
            UnitConverter.pointsToPixels((float)lineFormat.getDoubleProperty(LineFormat.opacity));
        }
        return result;
    }

    @Override
    public String toString() {
        return names[13];
    }
}
