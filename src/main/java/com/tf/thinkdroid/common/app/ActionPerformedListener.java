package com.tf.thinkdroid.common.app;

/**
 * A listener of the performed {@link ActionItem}'s action
 */
public interface ActionPerformedListener {
    
    /** 
     * may fired in UI thread <br> 
     * if the oldValue != newValue, or both of them are null
     */
    void actionPerformed(ActionRecord record);
}
