/*
 * Subtraction rule: inside where the first operand is inside and the second is not.
 */
package com.tf.awt.geom;

public final class AndNotWindingRule extends BooleanWindingRule {
    
    @Override
    public final boolean combine(boolean first, boolean second) {
        return first && !second;
    }
    
}
