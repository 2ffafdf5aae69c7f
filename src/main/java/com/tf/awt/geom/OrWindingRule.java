/*
 * Union rule: inside where either operand is inside.
 */
package com.tf.awt.geom;

public final class OrWindingRule extends BooleanWindingRule {
    
    @Override
    public final boolean combine(boolean first, boolean second) {
        return first || second;
    }
    
}
