package com.tf.thinkdroid.write.ni;

/**
 * Object가 선택 되었을때 리턴값을 정의
    NONE         = 0   
    TABLE        = 1   
    CELL         = 2   
    INTO_CELL    = 3
    NO_CHANGE    = 4
 */
public class SelectTableResult {
    /**
     * These return codes are distinct from SelectionType values even though some share numbers,
     * for example TABLE is 1 here and 2 there.
     */
    public static final int NONE = 0;
    public static final int TABLE = 1;
    public static final int CELL = 2;
    public static final int INTO_CELL = 3;
    public static final int NO_CHANGE = 4;
}
