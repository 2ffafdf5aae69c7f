/*
 * Returns the midpoint of params[0] and params[1], truncated toward zero to a whole number.
 */
package com.tf.drawing;

import java.awt.Rectangle;
import java.util.HashMap;

public class Equation$Mid extends Equation {
    
    @Override
    public final double evaluate(AutoShape sh,boolean isFlip,Rectangle bounds) {
        double result = (params[0].evaluate(sh,isFlip,bounds)+params[1].evaluate(sh,isFlip,bounds))/2;
		// Positive halves are floored and all others are ceiled, so rounding always goes toward
		// zero. For example, (3 + 4)/2 = 3.5 gives 3, and (-3 + -4)/2 = -3.5 gives -3.
		if(result > 0)
			result = Math.floor(result);
		else
			result = Math.ceil(result);
        return result;
    }
    
    @Override
    public final double evaluate(AutoShape sh,boolean isFlip,Rectangle bounds,HashMap ahst) {
        double result = (((params[0] instanceof Argument.FormulaIndex) ? params[0].evaluate(sh,isFlip,bounds,ahst) : params[0].evaluate(sh,isFlip,bounds))+((params[1] instanceof Argument.FormulaIndex) ? params[1].evaluate(sh,isFlip,bounds,ahst) : params[1].evaluate(sh,isFlip,bounds)))/2;
		if(result > 0)
			result = Math.floor(result);
		else
			result = Math.ceil(result);
        return result;
    }
    
}
