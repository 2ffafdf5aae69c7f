/*
 * Keeps one SensorListener, and each setListener call replaces the previous one. Nothing is
 * registered or notified by this class itself.
 */
package com.tf.thinkdroid.common.sensor;

import android.app.Activity;

public final class SensorRegistry {
	protected Activity activity = null;
	protected SensorListener listener = null;
	
	// The activity is not stored.
	public SensorRegistry( Activity activity ) {
	}
	
	/**
	 * Setter for {@link listener}
	 * @param listener
	 */
	public final void setListener( SensorListener listener ) {
		this.listener = listener;
	}
	
}
