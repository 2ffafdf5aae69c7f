/*
 * Tracks whether each of two operands is inside as segments are crossed, and lets subclasses
 * decide through combine whether the combined region is inside.
 */
package com.tf.awt.geom;

public abstract class BooleanWindingRule extends WindingRule {
    
    /**
     * Segments tagged 0 toggle insideA, and any other tag toggles insideB.
     */
    boolean insideA;
    boolean insideB;
    boolean result;
    
    public abstract boolean combine(boolean first, boolean second);
    
    @Override
    public final void reset() {
        this.insideA = false;
        this.insideB = false;
        this.result = false;
    }
    
    @Override
    public final int update(Segment segment) {
        int i = 0;
        if (segment.tag == 0)
            this.insideA = !this.insideA;
        else
            this.insideB = !this.insideB;
        boolean bool;
        if (this.result != (bool = combine(this.insideA, this.insideB))) {
            this.result = bool;
            // Returns 1 on entering, -1 on leaving, 0 if unchanged; with AND, crossing A then B
            // gives 0 then 1.
            i = this.result ? 1 : -1;
        }
        return i;
    }
    
    @Override
    public final int getWinding() {
        return this.result ? 1 : -1;
    }
    
}
