/*
 * Numbering style codes: three small negative codes, a custom code of -15, and large positive
 * codes for dot and brace styles.
 */
package com.tf.thinkdroid.write.ni;

/**
 * Numbering Type정의
 */
public class Numbering {
    /**
     * The negative codes here are all below zero, so none collides with a positive style code.
     */
    public static final int NUMBERING_DECIMAL_ENCLOSED  = -1;
    public static final int NUMBERING_GANADA_BRACE      = -2;   // 가)
    public static final int NUMBERING_CHOSUNG_BRACE     = -3;
    
    public static final int NUMBERING_DECIMAL_DOT       = 67698703; // 1.
    public static final int NUMBERING_DECIMAL_BRACE     = 1865863270;   // 1)
    public static final int NUMBERING_CUSTOM            = -15;      // custom numbering

    /**
     * Most dot-style codes lie close to 67698700; lower-alpha dot does not.
     */
    public static final int NUMBERING_ROMAN_UPPER_DOT  = 67698707;
    public static final int NUMBERING_ROMAN_LOWER_DOT  = 67698715;
    public static final int NUMBERING_ALPHA_UPPER_DOT  = 67698713;
    public static final int NUMBERING_ALPHA_LOWER_DOT  = 1133675916;

    public static final int NUMBERING_ALPHA_LOWER_BRACE = 1048498582; // a)
    
   

}
