/*
 * Returns the Euclidean length of the vector (params[0], params[1], params[2]), which is the
 * square root of the sum of their squares. The result is zero or positive unless an input is NaN.
 */
package com.tf.drawing;

import java.awt.Rectangle;
import java.util.HashMap;

public class Equation$Mod extends Equation {
    
    @Override
    public final double evaluate(AutoShape sh,boolean isFlip,Rectangle bounds) {
        double x = params[0].evaluate(sh,isFlip,bounds);
        double y = params[1].evaluate(sh,isFlip,bounds);
        double z = params[2].evaluate(sh,isFlip,bounds);
        // Example: 3, 4 and 0 give sqrt(9 + 16 + 0) = 5. Passing zero for one argument turns the
        // result into a two-dimensional length.
        double result = Math.sqrt(Math.pow(x,2)+Math.pow(y,2)+Math.pow(z,2));
        return result;
    }
    
    @Override
    public final double evaluate(AutoShape sh,boolean isFlip,Rectangle bounds,HashMap ahst) {
        double x = (params[0] instanceof Argument.FormulaIndex) ? params[0].evaluate(sh,isFlip,bounds,ahst) : params[0].evaluate(sh,isFlip,bounds);
        double y = (params[1] instanceof Argument.FormulaIndex) ? params[1].evaluate(sh,isFlip,bounds,ahst) : params[1].evaluate(sh,isFlip,bounds);
        double z = (params[2] instanceof Argument.FormulaIndex) ? params[2].evaluate(sh,isFlip,bounds,ahst) : params[2].evaluate(sh,isFlip,bounds);
        double result = Math.sqrt(Math.pow(x,2)+Math.pow(y,2)+Math.pow(z,2));
        return result;
    }
    
}
