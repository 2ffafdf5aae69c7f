package com.tf.thinkdroid.common.app;

import android.app.PendingIntent;

/**
 * The interface for idle intent.
 */
public interface IdleIntentProvider {
    
    /**
     * Makes the PendingIntent that is broadcast for the idle action.
     */
    PendingIntent createPendingIntent();
    
    String getIdleAction();

}
