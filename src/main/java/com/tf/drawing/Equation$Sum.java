/*
 * Adds params[0] and params[1], then subtracts params[2], so a single equation can both add and
 * subtract.
 */
package com.tf.drawing;

import java.awt.Rectangle;
import java.util.HashMap;

public class Equation$Sum extends Equation {
    
    @Override
    public final double evaluate(AutoShape sh,boolean isFlip,Rectangle bounds) {
        // Example: 10, 5 and 3 give 12. A third argument of 0 makes this a plain sum, and a second
        // argument of 0 makes it a plain difference.
        double result = params[0].evaluate(sh,isFlip,bounds)+params[1].evaluate(sh,isFlip,bounds)-params[2].evaluate(sh,isFlip,bounds);
        return result;
    }
    
    @Override
    public final double evaluate(AutoShape sh,boolean isFlip,Rectangle bounds,HashMap ahst) {
        double result = ((params[0] instanceof Argument.FormulaIndex) ? params[0].evaluate(sh,isFlip,bounds,ahst) : params[0].evaluate(sh,isFlip,bounds))+((params[1] instanceof Argument.FormulaIndex) ? params[1].evaluate(sh,isFlip,bounds,ahst) : params[1].evaluate(sh,isFlip,bounds))-((params[2] instanceof Argument.FormulaIndex) ? params[2].evaluate(sh,isFlip,bounds,ahst) : params[2].evaluate(sh,isFlip,bounds));
        return result;
    }
    
}
