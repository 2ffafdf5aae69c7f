/*
 * Chart type record of nine primitive fields whose one rule lives in setState: entering state 3
 * clears visible. clone copies every field into a new instance.
 */
package com.tf.cvchart.doc.rec.charttype;

public final class ChartTypeExtRecord extends ChartTypeRecordBase {

    public byte kind;
    public boolean visible;
    public short state;
    public short width;
    public short height;
    public short offset;
    public short count;
    public double value;
    public short extra;

    public ChartTypeExtRecord() {
        super();
    }

    private ChartTypeExtRecord(byte kind, boolean visible, short state, short width, short height, short offset, short count, double value, short extra) {
        this.kind = kind;
        this.visible = visible;
        this.state = state;
        this.width = width;
        this.height = height;
        this.offset = offset;
        this.count = count;
        this.value = value;
        this.extra = extra;
    }

    /**
     * Example: visible true, setState(3) leaves state 3 and visible false; any other state, or a
     * later move away from 3, leaves visible as it is.
     */
    public final void setState(short state) {
        this.state = state;
        if (this.state == 3 && visible) {
            visible = false;
        }
    }

    @Override
    public final Object clone() {
        return new ChartTypeExtRecord(kind, visible, state, width, height, offset, count, value, extra);
    }
}
