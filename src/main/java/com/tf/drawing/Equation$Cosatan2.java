/*
 * Returns params[0] times the cosine of the angle atan2(params[2], params[1]). The direction comes
 * from the (x, y) pair in params[1] and params[2], and the length comes from params[0]; no 65536
 * angle scaling is applied.
 */
package com.tf.drawing;

import java.awt.Rectangle;
import java.util.HashMap;

public class Equation$Cosatan2 extends Equation {
    
    @Override
    public final double evaluate(AutoShape sh,boolean isFlip,Rectangle bounds) {
        double scale = params[0].evaluate(sh,isFlip,bounds);
        double x = params[1].evaluate(sh,isFlip,bounds);
        // Example: scale 10, x 3 and y 4 give 10 * 3/5 = 6. When x and y are both 0, atan2 returns
        // 0, so the result is the scale itself.
        double result = scale*Math.cos(Math.atan2(params[2].evaluate(sh,isFlip,bounds),x));
        return result;
    }
    
    @Override
    public final double evaluate(AutoShape sh,boolean isFlip,Rectangle bounds,HashMap ahst) {
        double scale = (params[0] instanceof Argument.FormulaIndex) ? params[0].evaluate(sh,isFlip,bounds,ahst) : params[0].evaluate(sh,isFlip,bounds);
        double x = (params[1] instanceof Argument.FormulaIndex) ? params[1].evaluate(sh,isFlip,bounds,ahst) : params[1].evaluate(sh,isFlip,bounds);
        double result = scale*Math.cos(Math.atan2((params[2] instanceof Argument.FormulaIndex) ? params[2].evaluate(sh,isFlip,bounds,ahst) : params[2].evaluate(sh,isFlip,bounds),x));
        return result;
    }
    
}
