/*
 * Returns the square root of params[0], and a negative input gives NaN. The map is passed only to
 * an Argument.FormulaIndex argument.
 */
package com.tf.drawing;

import java.awt.Rectangle;
import java.util.HashMap;

public class Equation$Sqrt extends Equation {
    
    @Override
    public final double evaluate(AutoShape sh,boolean isFlip,Rectangle bounds) {
        double result = Math.sqrt(params[0].evaluate(sh,isFlip,bounds));
        return result;
    }
    
    @Override
    public final double evaluate(AutoShape sh,boolean isFlip,Rectangle bounds,HashMap ahst) {
        double result = Math.sqrt((params[0] instanceof Argument.FormulaIndex) ? params[0].evaluate(sh,isFlip,bounds,ahst) : params[0].evaluate(sh,isFlip,bounds));
        return result;
    }
    
}
