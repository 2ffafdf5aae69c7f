/*
 * Chooses between params[1] and params[2] by the sign of params[0]. It returns params[1] only when
 * params[0] is strictly greater than zero, and params[2] otherwise.
 */
package com.tf.drawing;

import java.awt.Rectangle;
import java.util.HashMap;

public class Equation$If extends Equation {
    
    @Override
    public final double evaluate(AutoShape sh,boolean isFlip,Rectangle bounds) {
        double condition = params[0].evaluate(sh,isFlip,bounds);
        double ifTrue = params[1].evaluate(sh,isFlip,bounds);
        double ifFalse = params[2].evaluate(sh,isFlip,bounds);
        // All three arguments are evaluated before the choice is made, so the branch that is not
        // used still runs. Zero, negative values and NaN all select ifFalse.
        double result = (condition > 0)?ifTrue:ifFalse;
        return result;
    }
    
    @Override
    public final double evaluate(AutoShape sh,boolean isFlip,Rectangle bounds,HashMap ahst) {
        double condition = (params[0] instanceof Argument.FormulaIndex) ? params[0].evaluate(sh,isFlip,bounds,ahst) : params[0].evaluate(sh,isFlip,bounds);
        double ifTrue = (params[1] instanceof Argument.FormulaIndex) ? params[1].evaluate(sh,isFlip,bounds,ahst) : params[1].evaluate(sh,isFlip,bounds);
        double ifFalse = (params[2] instanceof Argument.FormulaIndex) ? params[2].evaluate(sh,isFlip,bounds,ahst) : params[2].evaluate(sh,isFlip,bounds);
        double result = (condition > 0)?ifTrue:ifFalse;
        return result;
    }
    
}
