/*
 * A plain record of a value axis scale that chart code reads and writes field by field, with clone
 * producing a separate copy. A new record has all five auto flags set, a linear scale, normal
 * direction, and the crossing at crossValue rather than at the maximum.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

/**
 * The scale of a value axis: its bounds, units and crossing point, each with the flag that says
 * whether it is set automatically, plus the logarithmic, reversed and crosses-at-maximum flags.
 */
public final class ValueRangeRecord extends ChartBaseObject {
    public double minimum;
    public double maximum;
    public double majorUnit;
    public double minorUnit;
    public double crossValue;
    /**
     * The five auto flags start true, so a fresh record marks every bound, both units and the
     * crossing point as automatic until a caller clears a flag.
     */
    public boolean autoMinimum = true;
    public boolean autoMaximum = true;
    public boolean autoMajor = true;
    public boolean autoMinor = true;
    public boolean autoCross = true;
    public boolean logScale;
    public boolean reversed;
    public boolean maxCross;

    @Override
    public final Object clone() {
        ValueRangeRecord copy = new ValueRangeRecord();
        copy.minimum = minimum;
        copy.maximum = maximum;
        copy.majorUnit = majorUnit;
        copy.minorUnit = minorUnit;
        copy.crossValue = crossValue;
        copy.autoMinimum = autoMinimum;
        copy.autoMaximum = autoMaximum;
        copy.autoMajor = autoMajor;
        copy.autoMinor = autoMinor;
        copy.autoCross = autoCross;
        copy.logScale = logScale;
        copy.reversed = reversed;
        copy.maxCross = maxCross;
        return copy;
    }
}
