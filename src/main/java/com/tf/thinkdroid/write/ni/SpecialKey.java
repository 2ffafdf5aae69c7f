/*
 * Codes 0 to 3 for the tab, enter, delete and backspace keys.
 */
package com.tf.thinkdroid.write.ni;

/**
 * 글쓰기앱에서 쓰이는 특수키
 */
public class SpecialKey {
    
    public static final int TAB   = 0;
    
    public static final int ENTER = 1;
    
    public static final int DEL   = 2;
    
    public static final int BACKSPACE = 3;

}
