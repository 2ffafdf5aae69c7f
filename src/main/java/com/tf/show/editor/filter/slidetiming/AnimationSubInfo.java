package com.tf.show.editor.filter.slidetiming;

import java.util.Hashtable;
import java.util.Map;

/**
 * Additional information attached to an AnimationInfo.
 * 
 */
public final class AnimationSubInfo {
    
    /**
     * Starts false; nothing in this class reads or changes it.
     */
    boolean enabled = false;
    
    /**
     * A Hashtable, so null keys and null values are rejected.
     */
    Map values = new Hashtable();
    
    /**
     * This is the set of keys used in the Hashtable of AnimationSubInfo.
     * 
     */
    enum Key {
        
        /**
         * Sound ID
         */
        Sound_ID,
        
        /**
         * Sound Volume
         */
        Sound_Volume,
        
        /**
         * Stop Sound
         */
        Stop_Sound
    }
}
