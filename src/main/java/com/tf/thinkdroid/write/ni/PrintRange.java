package com.tf.thinkdroid.write.ni;

/**
 * 전체 인쇄 인지 현재 화면(페이지)만 인쇄인지 구분하는 값
 */
public class PrintRange {
    
    /**
     * 0 prints everything, 1 only the current page, 2 a chosen set of pages.
     */
    public static final int PRINT_ALL        = 0;
    public static final int PRINT_CURRENT_PAGE   = 1;
    public static final int PRINT_PAGES    = 2;

}
