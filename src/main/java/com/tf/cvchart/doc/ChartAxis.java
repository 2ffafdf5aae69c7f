/*
 * Holds an axis type code and its FormatRecord2. The visibility and custom-scale checks read the
 * record's isAuto flag and linePattern, reset and markManual write them, and clone duplicates
 * both.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.FormatRecord2;

public final class ChartAxis extends ChartBaseObject {
    public short axisType;
    public FormatRecord2 axisData;

    public ChartAxis(short axisType){
        this(axisType, new FormatRecord2((short) 0));
    }

    public ChartAxis(short axisType, short zeroback){
        this(axisType, new FormatRecord2((short) 5, false, false));
    }

    public ChartAxis(short type, FormatRecord2 data){
        this.axisType = type;
        this.axisData = data;
    }

    /**
     * Gives the same result as hasCustomScale: true when isAuto is set or linePattern is not 5.
     */
    public final boolean isVisible() {
        return this.axisData.isAuto || hasCustomScale();
    }

    public final boolean hasCustomScale() {
        return this.axisData.isAuto || this.axisData.linePattern != 5;
    }

    /**
     * resetAuto runs first, then isAuto is forced to false, so the flag ends false whatever
     * resetAuto leaves.
     */
    public final void reset(boolean clear){
        this.axisData.resetAuto();
        this.axisData.isAuto = false;
    }

    public final void markManual(boolean clear) {
        this.axisData.isAuto = true;
        this.axisData.linePattern = 0;
    }

    @Override
    public final Object clone(){
        return new ChartAxis(this.axisType, (FormatRecord2) this.axisData.clone());
    }


}
