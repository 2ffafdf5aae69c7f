/*
 * A value holder for one auto filter criterion.
 */
package com.tf.cvcalc.doc;

/**
 * The top/bottom N criterion of an auto filter column: top or bottom values, by count or by
 * percent, and N.
 */
public class TopBottomCriteria implements Cloneable {
    public boolean top;
    public boolean percent;
    public int count;

    public TopBottomCriteria(boolean top, boolean percent, int count) {
        this.top = top;
        this.percent = percent;
        this.count = count;
    }

    @Override
    public Object clone() {
        // Builds the copy through the constructor rather than Object.clone, so no
        // CloneNotSupportedException can arise and a subclass would be copied as this class.
        return new TopBottomCriteria(top, percent, count);
    }
}
