/*
 * Returns the absolute value of its single argument. Both overloads evaluate params[0], and the
 * map-taking one passes the map only when that argument is an Argument.FormulaIndex.
 */
package com.tf.drawing;

import java.awt.Rectangle;
import java.util.HashMap;

public class Equation$Abs extends Equation {
    
    @Override
    public final double evaluate(AutoShape sh,boolean isFlip,Rectangle bounds) {
        double result = Math.abs(params[0].evaluate(sh,isFlip,bounds));
        return result;
    }
    
    @Override
    public final double evaluate(AutoShape sh,boolean isFlip,Rectangle bounds,HashMap ahst) {
        double value = (params[0] instanceof Argument.FormulaIndex) ? params[0].evaluate(sh,isFlip,bounds,ahst) : params[0].evaluate(sh,isFlip,bounds);
        double result = Math.abs(value);
        return result;
    }
    
}
