package com.tf.thinkdroid.write.ni;

/**
 *  구역 테두리 페이지 기준 값
 */

public class PageBorderOffsetFrom {
    /**
     * Page border offset base: 0 measures from the page, 1 from the text.
     */
    public static final int PAGE  = 0;
    public static final int TEXT  = 1;
}
