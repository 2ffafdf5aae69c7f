/*
 * String keys for the save-as and exit extras of a save action.
 */
package com.tf.thinkdroid.write.ni;

/**
 * save 관련 extra 값
 */
public class Save {

    public static final String EXTRA_SAVEAS = "write.action.save.saveas";
    
    public static final String EXTRA_EXIT = "write.action.save.exit";

}
