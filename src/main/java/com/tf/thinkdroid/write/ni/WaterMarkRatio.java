/*
 * Watermark ratio choices from the dialog: 0 for automatic, then 1 to 5 for the fixed ratios from
 * RATIO_500 down to RATIO_50.
 */
package com.tf.thinkdroid.write.ni;

/**
 * 대화상자에서 선택된 워터마크 비율에 대한 상숫값
 */
public class WaterMarkRatio {
    public static final int RATIO_AUTO = 0;
    public static final int RATIO_500  = 1;
    public static final int RATIO_200  = 2;
    public static final int RATIO_150  = 3;
    public static final int RATIO_100  = 4;
    public static final int RATIO_50   = 5;
}
