/*
 * Style kind codes 0 to 5: paragraph, character, table, list, balloon, and a default kind with the
 * highest value.
 */
package com.tf.thinkdroid.write.ni;

/**
 *  스타일 타입 
 */
public class Style {

    public static final int TYPE_PARAGRAPH    = 0;
    
    public static final int TYPE_CHARACTER    = 1;
    
    public static final int TYPE_TABLE        = 2;
    
    public static final int TYPE_LIST         = 3;
    
    public static final int TYPE_BALLOON      = 4;
    
    public static final int TYPE_DEFAULT      = 5;
}
