/*
 * Vertical text position codes: 0 for normal, 1 for superscript, 2 for subscript.
 */
package com.tf.thinkdroid.write.ni;

/**
 * VerticalAlign 값
 */
public class VERTALIGN {
    
    public static final int VERTALIGN_NORMAL      = 0;
    
    public static final int VERTALIGN_SUPERSCRIPT = 1;
    
    public static final int VERTALIGN_SUBSCRIPT   = 2;

}
