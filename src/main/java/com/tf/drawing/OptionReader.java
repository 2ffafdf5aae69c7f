package com.tf.drawing;

import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.util.BitFlagUtil;

/**
 * This class provides the ability to read the value of msObt properties.
 */
public final class OptionReader implements DrawingDefaults {

    /**
     * The left and right wrap distances a shape has when its record gives none: 1/8 inch, in EMU.
     */
    public static final int defaultWrapLeft = 114300;
    public static final int defaultWrapRight = 114300;

    /**
     * Each option value is read as a long and narrowed to int, so the high bits are dropped.
     */
    public static final int getOpt447(MsofbtOPT msofbtOPT) {
        return (int) msofbtOPT.getOptValue(447L);
    }

    public static final int getOpt319(MsofbtOPT msofbtOPT) {
        return (int) msofbtOPT.getOptValue(319L);
    }

    public static final int getOpt191(MsofbtOPT msofbtOPT) {
        return (int) msofbtOPT.getOptValue(191L);
    }

    public static final int getOpt255(MsofbtOPT msofbtOPT) {
        return (int) msofbtOPT.getOptValue(255L);
    }

    public static final int getOpt127(MsofbtOPT msofbtOPT) {
        return (int) msofbtOPT.getOptValue(127L);
    }

    public static final int getOpt959(MsofbtOPT msofbtOPT) {
        return (int) msofbtOPT.getOptValue(959L);
    }

    /**
     * Applies BitFlagUtil.bitPairState with 7 to the raw option 127 value.
     */
    public static final int getOpt127Shifted(MsofbtOPT msofbtOPT) {
        int obt127 = getOpt127(msofbtOPT);

        return BitFlagUtil.bitPairState(obt127, 7);
    }
}
