/*
 * Runnable holding an ActivationActivity; it shows that activity's progress dialog, id 4, unless
 * the activity is finishing.
 */
package com.tf.thinkdroid.common.activity;

final class ActivationActivity$1 implements Runnable {
	final ActivationActivity activity;

	ActivationActivity$1(ActivationActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		if (!activity.isFinishing()) {
			activity.showDialog(4);
		}
	}
}
