package com.tf.thinkdroid.write.ni;

/**
 *  구역 테두리 Z순서 값
 */

public class PageBorderZOrder {
    /**
     * Page border stacking: 0 draws in front, 1 draws behind.
     */
    public static final int FRONT  = 0;
    public static final int BACK   = 1;
}
