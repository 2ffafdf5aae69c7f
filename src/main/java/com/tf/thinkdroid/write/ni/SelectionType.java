/*
 * Codes 0 to 7 for what a selection holds, from none through shape, table parts and text to a
 * multiple selection.
 */
package com.tf.thinkdroid.write.ni;

/**
 * Selection 타입
 */
public class SelectionType {
    
    public static final int NONE    = 0;
    
    public static final int SHAPE   = 1;
    
    public static final int TABLE   = 2;
    
    public static final int ROWS    = 3;
    
    public static final int COLUMNS = 4;
    
    public static final int CELLS   = 5;
    
    public static final int TEXTS   = 6;
    
    public static final int MULTI   = 7;
}
