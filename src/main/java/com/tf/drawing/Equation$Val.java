/*
 * Returns its single argument unchanged. params[0] is evaluated with the map when it is an
 * Argument.FormulaIndex and without it otherwise.
 */
package com.tf.drawing;

import java.awt.Rectangle;
import java.util.HashMap;

public class Equation$Val extends Equation {
    
    @Override
    public final double evaluate(AutoShape sh,boolean isFlip,Rectangle bounds) {
        double result = params[0].evaluate(sh,isFlip,bounds);
        return result;
    }
    
    @Override
    public final double evaluate(AutoShape sh,boolean isFlip,Rectangle bounds,HashMap ahst) {
        if (params[0] instanceof Argument.FormulaIndex) {
            params[0].evaluate(sh,isFlip,bounds,ahst);
        } else {
            params[0].evaluate(sh,isFlip,bounds);
        }
        double result = (params[0] instanceof Argument.FormulaIndex) ? params[0].evaluate(sh,isFlip,bounds,ahst) : params[0].evaluate(sh,isFlip,bounds);
        return result;
    }
    
}
