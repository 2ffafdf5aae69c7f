/*
 * Non-zero rule: sums curve directions, and the point is inside while the sum is nonzero.
 */
package com.tf.awt.geom;

public final class NonZeroWindingRule extends WindingRule {
    
    private int count;
    
    @Override
    public final void reset() {
        this.count = 0;
    }
    
    @Override
    public final int update(Segment segment) {
        // Directions 1, 1, -1, -1 give 1, 0, 0, -1.
        int i = this.count == 0 ? 1 : 0;
        if ((this.count += segment.curve.getDirection()) == 0)
            i = -1;
        return i;
    }
    
    @Override
    public final int getWinding() {
        return this.count != 0 ? 1 : -1;
    }
    
}
