package com.tf.thinkdroid.write.ni;

/**
 * 구역 테두리 대화상자에서 표시여부 옵션
 */
public class PageBorderDisplay {
    
    /**
     * Values 0 to 2 are the display options for the section border dialog.
     */
    public static final int ALL_PAGES     = 0;
    public static final int FIRST_PAGE    = 1;
    public static final int NOT_FIRST_PAGE= 2;

}
