/*
 * A value object with three public fields, copied through the CopyableValue contract.
 */
package com.tf.cvcalc.doc;

/**
 * Parameters of a top/bottom N conditional format: top or bottom values, by count or by
 * percent, and N.
 */
public class DataBarTemplateParams extends CopyableValue {
    public boolean top;
    public boolean percent;
    public int count;

    public DataBarTemplateParams(boolean top, boolean percent, int count) {
        this.top = top;
        this.percent = percent;
        this.count = count;
    }

    @Override
    public CopyableValue copy() {
        // The copy is a new object with the same three values, so changing it leaves the original
        // alone.
        return new DataBarTemplateParams(top, percent, count);
    }
}
