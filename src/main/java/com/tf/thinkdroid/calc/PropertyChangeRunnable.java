/*
 * Copies a property change into a pooled CVMutableEvent when built so it can be delivered later;
 * when run, passes it to the activity's propertyChange and then recycles it.
 */
package com.tf.thinkdroid.calc;

import com.tf.thinkdroid.calcchart.util.CVMutableEvent;

import java.beans.PropertyChangeEvent;

final class PropertyChangeRunnable implements Runnable {
	private final CalcViewerActivity activity;
	private final CVMutableEvent event;

	PropertyChangeRunnable(CalcViewerActivity activity, PropertyChangeEvent event) {
		this.activity = activity;
		this.event = CVMutableEvent.obtain(event.getSource(), event.getPropertyName(), event.getOldValue(), event.getNewValue());
	}
	@Override
	public final void run() {
		activity.propertyChange(event);
		event.recycle();
	}
}
