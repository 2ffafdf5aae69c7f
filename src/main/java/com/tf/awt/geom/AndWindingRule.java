/*
 * Intersection rule: inside only where both operands are inside.
 */
package com.tf.awt.geom;

public final class AndWindingRule extends BooleanWindingRule {
    
    @Override
    public final boolean combine(boolean first, boolean second) {
        return first && second;
    }
    
}
