package com.tf.thinkdroid.write.ni;

/**
 *  Page Number Field type
 *  MSO
 *  Enumeration specifying the style of a page number.
 *  
 */
public class PageNumber {
    
    /**
     * Values are not ordered by style, for example ROMAN_UPPER is 44 and ARABIC is 4, so compare
     * them only for equality.
     */
    public static final int FILED_SWITCH_ALPHABETIC_LOWER = 3;
    
    public static final int FILED_SWITCH_ALPHABETIC_UPPER = 2;
    
    public static final int FILED_SWITCH_ARABIC = 4;
    
    public static final int FILED_SWITCH_ARABIC_DASH = 7;
    
    public static final int FILED_SWITCH_ROMAN_LOWER = 45;
    
    public static final int FILED_SWITCH_ROMAN_UPPER = 44;

}
