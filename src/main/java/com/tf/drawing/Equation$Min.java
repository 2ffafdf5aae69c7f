/*
 * Returns the smaller of params[0] and params[1]. The map-taking overload passes the map only to
 * arguments that are Argument.FormulaIndex.
 */
package com.tf.drawing;

import java.awt.Rectangle;
import java.util.HashMap;

public class Equation$Min extends Equation {
    
    @Override
    public final double evaluate(AutoShape sh,boolean isFlip,Rectangle bounds) {
        // Math.min returns NaN when either argument is NaN.
        double result = Math.min(params[0].evaluate(sh,isFlip,bounds),params[1].evaluate(sh,isFlip,bounds));
        return result;
    }
    
    @Override
    public final double evaluate(AutoShape sh,boolean isFlip,Rectangle bounds,HashMap ahst) {
        double result = Math.min((params[0] instanceof Argument.FormulaIndex) ? params[0].evaluate(sh,isFlip,bounds,ahst) : params[0].evaluate(sh,isFlip,bounds),(params[1] instanceof Argument.FormulaIndex) ? params[1].evaluate(sh,isFlip,bounds,ahst) : params[1].evaluate(sh,isFlip,bounds));
        return result;
    }
    
}
