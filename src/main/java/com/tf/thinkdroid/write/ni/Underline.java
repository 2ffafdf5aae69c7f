package com.tf.thinkdroid.write.ni;

/**
 * Underline Style 값
 */
public class Underline {
    
    /**
     * -1 means not yet set and is not the same as UNDERLINE_NONE, which is 0 and means no
     * underline.
     */
    public static final int UNDERLINE_UNDEFINE        = -1;      // 정의되지 않은 상태
    
    public static final int UNDERLINE_NONE            = 0;       // 밑줄 없음.    
    
    public static final int UNDERLINE_WORDS           = 1;       // 단어마다 밑줄.
    
    public static final int UNDERLINE_SINGLE          = 2;       // 한 줄.
    
    public static final int UNDERLINE_DOUBLE          = 3;       // 두 줄.
    
    public static final int UNDERLINE_THICK           = 4;       // 두꺼운 한 줄.
    
    public static final int UNDERLINE_DOTTED          = 5;       // 한 줄의 작은 점.
    
    public static final int UNDERLINE_DOTTED_HEAVY    = 6;       // 두꺼운 점선.
    
    public static final int UNDERLINE_DASH            = 7;       // 한 줄의 파선.
    
    public static final int UNDERLINE_DASHED_HEAVY    = 8;       // 두꺼운 파선.
    
    public static final int UNDERLINE_DASH_LONG       = 9;       // 한 줄의 긴 파선.
    
    public static final int UNDERLINE_DASH_LONG_HEAVY = 10;      // 두꺼운 긴 파선.
    
    public static final int UNDERLINE_DOT_DASH        = 11;      // 한 줄의 1점 쇄선.
    
    public static final int UNDERLINE_DASH_DOT_HEAVY  = 12;      // 두꺼운 1점 쇄선.
    
    public static final int UNDERLINE_DOT_DOT_DASH    = 13;      // 한 줄의 2점 쇄선.
    
    public static final int UNDERLINE_DASH_DOT_DOT_HEAVY = 14;   // 두꺼운 2점 쇄선.
    
    /**
     * Wave styles take the last codes, 15 to 17.
     */
    public static final int UNDERLINE_WAVE            = 15;      // 하나의 물결줄
    
    public static final int UNDERLINE_WAVY_HEAVY      = 16;      // 하나의 두꺼운 물결줄
    
    public static final int UNDERLINE_WAVY_DOUBLE     = 17;      // 두 개의 물결줄.

}
