/*
 * Plain record of two shorts and three booleans for a chart type entry, copied field by field by
 * clone.
 */
package com.tf.cvchart.doc.rec.charttype;

public final class ChartTypeAxisRecord extends ChartTypeRecordBase {

    public short first;
    public short second;
    public boolean enabled;
    public boolean reversed;
    public boolean hidden;

    public ChartTypeAxisRecord() {
        super();
    }

    private ChartTypeAxisRecord(short first, short second, boolean enabled, boolean reversed, boolean hidden) {
        this.first = first;
        this.second = second;
        this.enabled = enabled;
        this.reversed = reversed;
        this.hidden = hidden;
    }

    @Override
    public final Object clone() {
        // All fields are primitives, so the new instance shares no state with this one.
        return new ChartTypeAxisRecord(first, second, enabled, reversed, hidden);
    }
}
