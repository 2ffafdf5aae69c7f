/*
 * Computes the angle of the point (params[0], params[1]) with Math.atan2, taking params[1] as the
 * y coordinate and params[0] as x, and returns that angle in degrees multiplied by 65536.
 */
package com.tf.drawing;

import java.awt.Rectangle;
import java.util.HashMap;

public class Equation$Atan2 extends Equation {
    
    @Override
    public final double evaluate(AutoShape sh,boolean isFlip,Rectangle bounds) {
        double x = params[0].evaluate(sh,isFlip,bounds);
        double result = Math.atan2(params[1].evaluate(sh,isFlip,bounds),x);
        // Example: x = 0 and y = 1 give pi/2 radians, which is 90 degrees, and 90 * 65536 =
        // 5898240.
        result = Math.toDegrees(result)*65536;
        return result;
    }
    
    @Override
    public final double evaluate(AutoShape sh,boolean isFlip,Rectangle bounds,HashMap ahst) {
        double x = (params[0] instanceof Argument.FormulaIndex) ? params[0].evaluate(sh,isFlip,bounds,ahst) : params[0].evaluate(sh,isFlip,bounds);
        double result = Math.atan2((params[1] instanceof Argument.FormulaIndex) ? params[1].evaluate(sh,isFlip,bounds,ahst) : params[1].evaluate(sh,isFlip,bounds),x);
        result = Math.toDegrees(result)*65536;
        return result;
    }
    
}
