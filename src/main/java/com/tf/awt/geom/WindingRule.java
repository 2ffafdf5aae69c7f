/*
 * Subclasses keep the inside or outside state: reset clears it, each update moves it, and
 * getWinding reports it.
 */
package com.tf.awt.geom;

/**
 * Decides, while a scan line crosses segments from left to right, whether the scan is inside the
 * result. update reports 1 on entering, -1 on leaving and 0 when nothing changes.
 */
public abstract class WindingRule {

    public abstract void reset();

    public abstract int update(Segment segment);

    /** @return 1 while inside, -1 while outside */
    public abstract int getWinding();
}
