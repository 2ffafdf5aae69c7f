/*
 * Scales params[0] by the cosine of params[1]. The angle in params[1] is given in degrees times
 * 65536, so it is divided back to degrees before conversion to radians.
 */
package com.tf.drawing;

import java.awt.Rectangle;
import java.util.HashMap;

public class Equation$Cos extends Equation {
    
    @Override
    public final double evaluate(AutoShape sh,boolean isFlip,Rectangle bounds) {
        // Example: params[0] = 100 and params[1] = 3932160 (60 degrees) give 100 * 0.5 = 50.
        double result = params[0].evaluate(sh,isFlip,bounds)*Math.cos(Math.toRadians(params[1].evaluate(sh,isFlip,bounds)/65536));
        return result;
    }
    
    @Override
    public final double evaluate(AutoShape sh,boolean isFlip,Rectangle bounds,HashMap ahst) {
        double result = ((params[0] instanceof Argument.FormulaIndex) ? params[0].evaluate(sh,isFlip,bounds,ahst) : params[0].evaluate(sh,isFlip,bounds))*Math.cos(Math.toRadians((params[1] instanceof Argument.FormulaIndex) ? params[1].evaluate(sh,isFlip,bounds,ahst)/65536 : params[1].evaluate(sh,isFlip,bounds)/65536));
        return result;
    }
    
}
