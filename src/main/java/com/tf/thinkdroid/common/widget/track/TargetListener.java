/*
 * Receives the old and new target whenever the tracked target changes.
 */
package com.tf.thinkdroid.common.widget.track;

public interface TargetListener {
	
	public void onChanged(Object previous, Object target);
	
}
