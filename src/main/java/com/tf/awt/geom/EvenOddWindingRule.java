/*
 * Even-odd rule: each crossed segment flips inside, whatever its direction or operand.
 */
package com.tf.awt.geom;

public final class EvenOddWindingRule extends WindingRule {
    
    private boolean inside;
    
    @Override
    public final void reset() {
        this.inside = false;
    }
    
    @Override
    public final int update(Segment segment) {
        int i = 1;
        if (!this.inside)
            this.inside = true;
        else
            this.inside = false;
        // Returns 1 on entering and -1 on leaving, so crossings alternate 1, -1, 1.
        return !this.inside ? -1 : i;
    }
    
    @Override
    public final int getWinding() {
        return this.inside ? 1 : -1;
    }
    
}
