/*
 * Returns the y offset of an ellipse at horizontal position params[0], for an x radius of
 * params[1] and a y radius of params[2]. The value is sqrt(1 - (x/xRadius)^2) * yRadius.
 */
package com.tf.drawing;

import java.awt.Rectangle;
import java.util.HashMap;

public class Equation$Ellipse extends Equation {
    
    @Override
    public final double evaluate(AutoShape sh,boolean isFlip,Rectangle bounds) {
        double x = params[0].evaluate(sh,isFlip,bounds);
        double xRadius = params[1].evaluate(sh,isFlip,bounds);
        double yRadius = params[2].evaluate(sh,isFlip,bounds);
        // Example: x 3, xRadius 5 and yRadius 10 give sqrt(1 - 0.36) * 10 = 8. When |x| is larger
        // than xRadius, the square root receives a negative number and the result is NaN.
        double result = Math.sqrt(1-Math.pow(x/xRadius,2))*yRadius;
        return result;
    }
    
    @Override
    public final double evaluate(AutoShape sh,boolean isFlip,Rectangle bounds,HashMap ahst) {
        double x = (params[0] instanceof Argument.FormulaIndex) ? params[0].evaluate(sh,isFlip,bounds,ahst) : params[0].evaluate(sh,isFlip,bounds);
        double xRadius = (params[1] instanceof Argument.FormulaIndex) ? params[1].evaluate(sh,isFlip,bounds,ahst) : params[1].evaluate(sh,isFlip,bounds);
        double yRadius = (params[2] instanceof Argument.FormulaIndex) ? params[2].evaluate(sh,isFlip,bounds,ahst) : params[2].evaluate(sh,isFlip,bounds);
        double result = Math.sqrt(1-Math.pow(x/xRadius,2))*yRadius;
        return result;
    }
    
}
