/*
 * Returns params[0] plus params[1] minus params[2]. The last two are multiplied by 65536 first,
 * which is the same scale the trigonometric equations divide out of their angle argument.
 */
package com.tf.drawing;

import java.awt.Rectangle;
import java.util.HashMap;

public class Equation$Sumangle extends Equation {
    
    @Override
    public final double evaluate(AutoShape sh,boolean isFlip,Rectangle bounds) {
        // Example: 0, 90 and 45 give (90 - 45) * 65536 = 2949120.
        double result = params[0].evaluate(sh,isFlip,bounds)+params[1].evaluate(sh,isFlip,bounds)*65536-params[2].evaluate(sh,isFlip,bounds)*65536;
        return result;
    }
    
    @Override
    public final double evaluate(AutoShape sh,boolean isFlip,Rectangle bounds,HashMap ahst) {
        double result = ((params[0] instanceof Argument.FormulaIndex) ? params[0].evaluate(sh,isFlip,bounds,ahst) : params[0].evaluate(sh,isFlip,bounds))+((params[1] instanceof Argument.FormulaIndex) ? params[1].evaluate(sh,isFlip,bounds,ahst) : params[1].evaluate(sh,isFlip,bounds))*65536-((params[2] instanceof Argument.FormulaIndex) ? params[2].evaluate(sh,isFlip,bounds,ahst) : params[2].evaluate(sh,isFlip,bounds))*65536;
        return result;
    }
    
}
