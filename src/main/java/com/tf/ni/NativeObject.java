package com.tf.ni;

/**
 *Object use as JNI pointer 
 */
public class NativeObject {
    /**
     * Pointer
     */
    protected int pointer;
    
    /**
     * Gets pointer is valid or not
     * 
     * @return true when pointer is valid, any other case return false
     */
    public boolean isValid() {
        // A value of 0 marks an unset native handle; any nonzero value counts as valid.
        return pointer != 0;
    }
}
