/*
 * Text flow codes 0 to 5; the three names ending in _V take codes 3 to 5.
 */
package com.tf.thinkdroid.write.ni;

/**
 * Text Flow
 */
public class TextFlow {
    
    public static final int LR_TB = 0;
    
    public static final int TB_RL = 1;
    
    public static final int BT_LR = 2;
    
    public static final int LR_TB_V = 3;
    
    public static final int TB_RL_V = 4;
    
    public static final int TB_LR_V = 5;

}
