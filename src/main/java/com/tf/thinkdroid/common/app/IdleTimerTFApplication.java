/*
 * Once the base application is created, registers an IdleTimerIntentProvider built on this
 * application as a component.
 */
package com.tf.thinkdroid.common.app;

public class IdleTimerTFApplication extends TFApplication {
	@Override
    public void onCreate() {
        super.onCreate();
        
        IdleIntentProvider activityMonitor = new IdleTimerIntentProvider(this);
        addComponent(activityMonitor);
    }     
}
