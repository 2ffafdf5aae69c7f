/*
 * Returns params[0] times params[1] divided by params[2], rounded to the nearest whole number with
 * Math.round.
 */
package com.tf.drawing;

import java.awt.Rectangle;
import java.util.HashMap;

public class Equation$Product extends Equation {
    
    @Override
    public final double evaluate(AutoShape sh,boolean isFlip,Rectangle bounds) {
        double x = params[0].evaluate(sh,isFlip,bounds);
        double y = params[1].evaluate(sh,isFlip,bounds);
        double divisor = params[2].evaluate(sh,isFlip,bounds);
        // Example: 7 * 3 / 2 = 10.5 rounds to 11. A zero divisor gives an infinite or NaN
        // quotient. Positive infinity rounds to Long.MAX_VALUE, which equals the tested double, so
        // the infinity itself is returned. Negative infinity yields Long.MIN_VALUE, and NaN rounds
        // to 0.
        double result = Math.round(x*y/divisor);
		// Math.round saturates at Long.MAX_VALUE; fall back to the unrounded value
		if(result == 9223372036854775808D){
			result = x*y/divisor;
		}
        return result;
    }
    
    @Override
    public final double evaluate(AutoShape sh,boolean isFlip,Rectangle bounds,HashMap ahst) {
        double x = (params[0] instanceof Argument.FormulaIndex) ? params[0].evaluate(sh,isFlip,bounds,ahst) : params[0].evaluate(sh,isFlip,bounds);
        double y = (params[1] instanceof Argument.FormulaIndex) ? params[1].evaluate(sh,isFlip,bounds,ahst) : params[1].evaluate(sh,isFlip,bounds);
        double divisor = (params[2] instanceof Argument.FormulaIndex) ? params[2].evaluate(sh,isFlip,bounds,ahst) : params[2].evaluate(sh,isFlip,bounds);
        double  result = Math.round(x*y/divisor);
		if(result == 9223372036854775808D){
			result = x*y/divisor;
		}
        return result;
    }
    
}
