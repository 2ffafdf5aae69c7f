/*
 * Phases of a selection change, numbered 0 to 2: start, move, end.
 */
package com.tf.thinkdroid.write.ni;

/**
 * Selection가 변경될때의 이벤트 종류
 */
public class SelectionEvent {
    
    public static final int START = 0;
    
    public static final int MOVE = 1;
    
    public static final int END = 2;

}
