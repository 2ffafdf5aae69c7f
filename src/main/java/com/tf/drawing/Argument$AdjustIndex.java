package com.tf.drawing;

import java.awt.Rectangle;

public class Argument$AdjustIndex extends Argument {
    @Override
    public final double evaluate(IShape base) {
        double result = base.getAdjustValue(value);
        return result;
    }

    @Override
    public final double evaluateWithBounds(IShape base, boolean widthFirst, Rectangle rect) {

        int index = value;
        double result = base.getAdjustValue(index);
        // Shapes other than AutoShape get the raw adjust value.
        if(base instanceof AutoShape) {
            AutoShape autoShape = (AutoShape)base;
            int state = AdjustHandle.getHandleState(autoShape, index);
            boolean switchX_and_Y = state == 3 || state == 4;
            
            int type = base.getShapeType();
            // For switched handles and shape types 97 and 98, the value is divided by long side /
            // short side when the long side is the one widthFirst selects. Example: a 200 x 100
            // rect with widthFirst turns 10800 into 5400.
            if(switchX_and_Y || (type == 98) || (type == 97)) {
                
                double width = rect.width;
                double height = rect.height;

                double divider = (((widthFirst && width > height)
                                  || (!widthFirst && width < height)))?
                                                Math.max(width, height) / Math.min(width, height)
                                                : 1;
                result /= divider;
            } else {
                
                // An unset adjust value of 0 falls back to 10800.
                if(!autoShape.isDefined_AdjustValue(index) && result == 0) {
                    result = 10800;
                }
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return names[1] + value;
    }
}
